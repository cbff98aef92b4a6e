package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's PauseEvent (the SDK is not served): the event of playback that
 * pauses. It holds what it is given.
 */
public class PauseEvent {
    private final PlayerState oldState;

    public PauseEvent(PlayerState oldState) {
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
