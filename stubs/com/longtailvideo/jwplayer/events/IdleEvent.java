package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's IdleEvent (the SDK is not served): the event of a player that
 * stops. Nothing here reads it, so it keeps nothing.
 */
public class IdleEvent {

    public IdleEvent(PlayerState oldState) {
    }
}
