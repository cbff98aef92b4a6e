package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's LevelsChangedEvent (the SDK is not served): the event of a new
 * quality level choice. Nothing here reads it, so it keeps nothing.
 */
public class LevelsChangedEvent {

    public LevelsChangedEvent(int currentQuality) {
    }
}
