package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's TimeEvent (the SDK is not served): the event of the playback
 * position. It holds what it is given.
 */
public class TimeEvent {
    private final double position;
    private final double duration;

    public TimeEvent(double position, double duration) {
        this.position = position;
        this.duration = duration;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
