package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's AdPauseEvent (the SDK is not served): the event of an ad that
 * pauses. Nothing here reads it, so it keeps nothing.
 */
public class AdPauseEvent {

    public AdPauseEvent(String creativeType, PlayerState newState, PlayerState oldState, String tag) {
    }
}
