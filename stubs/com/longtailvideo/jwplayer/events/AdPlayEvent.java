package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's AdPlayEvent (the SDK is not served): the event of an ad that
 * plays. It holds what it is given.
 */
public class AdPlayEvent {
    private final String creativeType;
    private final PlayerState newState;
    private final PlayerState oldState;
    private final String tag;

    public AdPlayEvent(String creativeType, PlayerState newState, PlayerState oldState, String tag) {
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
