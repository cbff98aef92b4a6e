package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's BufferChangeEvent (the SDK is not served): the event of how
 * much is buffered. It holds what it is given.
 */
public class BufferChangeEvent {
    private final int bufferPercent;
    private final double position;
    private final double duration;

    public BufferChangeEvent(int bufferPercent, double position, double duration) {
        this.bufferPercent = bufferPercent;
        this.position = position;
        this.duration = duration;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
