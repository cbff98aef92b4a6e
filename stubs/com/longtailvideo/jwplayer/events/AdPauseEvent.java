package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's AdPauseEvent (the SDK is not served): the event of an ad that
 * pauses. It holds what it is given.
 */
public class AdPauseEvent {
    private final String creativeType;
    private final PlayerState newState;
    private final PlayerState oldState;
    private final String tag;

    public AdPauseEvent(String creativeType, PlayerState newState, PlayerState oldState, String tag) {
        this.creativeType = creativeType;
        this.newState = newState;
        this.oldState = oldState;
        this.tag = tag;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public PlayerState getNewState() {
        return newState;
    }

    public PlayerState getOldState() {
        return oldState;
    }

    public String getTag() {
        return tag;
    }
}
