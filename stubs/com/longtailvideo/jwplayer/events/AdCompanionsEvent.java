package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdCompanion;

import java.util.List;

/**
 * Stand-in for the JW Player SDK's AdCompanionsEvent (the SDK is not served): the event of the
 * companions of an ad. It holds what it is given.
 */
public class AdCompanionsEvent {
    private final String tag;
    private final List<AdCompanion> companions;

    public AdCompanionsEvent(String tag, List<AdCompanion> companions) {
        this.tag = tag;
        this.companions = companions;
    }

    public String getTag() {
        return tag;
    }

    public List<AdCompanion> getCompanions() {
        return companions;
    }
}
