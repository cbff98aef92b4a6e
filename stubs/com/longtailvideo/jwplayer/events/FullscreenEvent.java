package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's FullscreenEvent (the SDK is not served): the event of entering
 * or leaving fullscreen. It holds what it is given.
 */
public class FullscreenEvent {
    private final boolean fullscreen;

    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }
}
