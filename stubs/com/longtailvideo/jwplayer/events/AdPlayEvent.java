package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's AdPlayEvent (the SDK is not served): the event of an ad that
 * plays. Nothing here reads it, so it keeps nothing.
 */
public class AdPlayEvent {

    public AdPlayEvent(String creativeType, PlayerState newState, PlayerState oldState, String tag) {
    }
}
