package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's FirstFrameEvent (the SDK is not served): the event of the first
 * frame shown. It holds what it is given.
 */
public class FirstFrameEvent {
    private final double loadTime;

    public FirstFrameEvent(double loadTime) {
        this.loadTime = loadTime;
    }

    public double getLoadTime() {
        return loadTime;
    }
}
