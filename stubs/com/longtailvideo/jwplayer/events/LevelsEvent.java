package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;

import java.util.List;

/**
 * Stand-in for the JW Player SDK's LevelsEvent (the SDK is not served): the event of the quality
 * levels of the stream. It holds what it is given.
 */
public class LevelsEvent {
    private final List<QualityLevel> levels;

    public LevelsEvent(List<QualityLevel> levels) {
        this.levels = levels;
    }

    public List<QualityLevel> getLevels() {
        return levels;
    }
}
