package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's BufferChangeEvent (the SDK is not served): the event of how much
 * is buffered. Nothing here reads it, so it keeps nothing.
 */
public class BufferChangeEvent {

    public BufferChangeEvent(int bufferPercent, double position, double duration) {
    }
}
