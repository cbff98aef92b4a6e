package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's FullscreenEvent (the SDK is not served): the event of entering
 * or leaving fullscreen. Nothing here reads it, so it keeps nothing.
 */
public class FullscreenEvent {

    public FullscreenEvent(boolean fullscreen) {
    }
}
