package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's PauseEvent (the SDK is not served): the event of playback that
 * pauses. Nothing here reads it, so it keeps nothing.
 */
public class PauseEvent {

    public PauseEvent(PlayerState oldState) {
    }
}
