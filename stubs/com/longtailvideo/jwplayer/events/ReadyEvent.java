package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's ReadyEvent (the SDK is not served): the event of a player that
 * finished its setup. Nothing here reads it, so it keeps nothing.
 */
public class ReadyEvent {

    public ReadyEvent(double setupTime) {
    }
}
