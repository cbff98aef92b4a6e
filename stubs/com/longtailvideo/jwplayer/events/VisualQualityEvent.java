package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;

/**
 * Stand-in for the JW Player SDK's VisualQualityEvent (the SDK is not served): the event of the
 * quality level shown. It holds what it is given.
 */
public class VisualQualityEvent {
    public enum Mode {
        MANUAL, AUTO
    }

    public enum Reason {
        INITIAL, API, AUTO, UNKNOWN
    }

    private final Mode mode;
    private final Reason reason;
    private final QualityLevel qualityLevel;

    public VisualQualityEvent(Mode mode, Reason reason, QualityLevel qualityLevel) {
        this.mode = mode;
        this.reason = reason;
        this.qualityLevel = qualityLevel;
    }

    public Mode getMode() {
        return mode;
    }

    public Reason getReason() {
        return reason;
    }

    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }
}
