package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's IdleEvent (the SDK is not served): the event of a player that
 * stops. It holds what it is given.
 */
public class IdleEvent {
    private final PlayerState oldState;

    public IdleEvent(PlayerState oldState) {
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
