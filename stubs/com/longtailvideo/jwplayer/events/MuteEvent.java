package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's MuteEvent (the SDK is not served): the event of muting or
 * unmuting. Nothing here reads it, so it keeps nothing.
 */
public class MuteEvent {

    public MuteEvent(boolean mute) {
    }
}
