package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's SeekEvent (the SDK is not served): the event of a seek from a
 * position to an offset. Nothing here reads it, so it keeps nothing.
 */
public class SeekEvent {

    public SeekEvent(double position, double offset) {
    }
}
