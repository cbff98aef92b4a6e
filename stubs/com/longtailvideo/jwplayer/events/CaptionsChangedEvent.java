package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's CaptionsChangedEvent (the SDK is not served): the event of a
 * new captions track choice. It holds what it is given.
 */
public class CaptionsChangedEvent {
    private final int currentTrack;

    public CaptionsChangedEvent(int currentTrack) {
        this.currentTrack = currentTrack;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }
}
