package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's SetupErrorEvent (the SDK is not served): the event of a setup
 * that failed. Nothing here reads it, so it keeps nothing.
 */
public class SetupErrorEvent {

    public SetupErrorEvent(String message) {
    }
}
