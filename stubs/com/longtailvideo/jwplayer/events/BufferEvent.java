package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's BufferEvent (the SDK is not served): the event of playback that
 * waits for data. It holds what it is given.
 */
public class BufferEvent {
    private final PlayerState oldState;

    public BufferEvent(PlayerState oldState) {
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
