package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's FirstFrameEvent (the SDK is not served): the event of the first
 * frame shown. Nothing here reads it, so it keeps nothing.
 */
public class FirstFrameEvent {

    public FirstFrameEvent(double loadTime) {
    }
}
