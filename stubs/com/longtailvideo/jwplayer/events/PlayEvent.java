package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's PlayEvent (the SDK is not served): the event of playback that
 * starts. It holds what it is given.
 */
public class PlayEvent {
    private final PlayerState oldState;

    public PlayEvent(PlayerState oldState) {
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
