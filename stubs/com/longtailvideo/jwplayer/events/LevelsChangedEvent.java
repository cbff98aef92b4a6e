package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's LevelsChangedEvent (the SDK is not served): the event of a new
 * quality level choice. It holds what it is given.
 */
public class LevelsChangedEvent {
    private final int currentQuality;

    public LevelsChangedEvent(int currentQuality) {
        this.currentQuality = currentQuality;
    }

    public int getCurrentQuality() {
        return currentQuality;
    }
}
