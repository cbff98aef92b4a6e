package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;

/**
 * Stand-in for the JW Player SDK's VisualQualityEvent (the SDK is not served): the event of the
 * quality level shown. Nothing here reads it, so it keeps nothing.
 */
public class VisualQualityEvent {
    public enum Mode {
        MANUAL, AUTO
    }

    public enum Reason {
        INITIAL, API, AUTO, UNKNOWN
    }

    public VisualQualityEvent(Mode mode, Reason reason, QualityLevel qualityLevel) {
    }
}
