package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's MuteEvent (the SDK is not served): the event of muting or
 * unmuting. It holds what it is given.
 */
public class MuteEvent {
    private final boolean mute;

    public MuteEvent(boolean mute) {
        this.mute = mute;
    }

    public boolean getMute() {
        return mute;
    }
}
