package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's SeekEvent (the SDK is not served): the event of a seek from a
 * position to an offset. It holds what it is given.
 */
public class SeekEvent {
    private final double position;
    private final double offset;

    public SeekEvent(double position, double offset) {
        this.position = position;
        this.offset = offset;
    }

    public double getPosition() {
        return position;
    }

    public double getOffset() {
        return offset;
    }
}
