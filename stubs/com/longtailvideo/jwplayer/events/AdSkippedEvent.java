package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdSkippedEvent (the SDK is not served): the event of an ad that
 * was skipped. It holds what it is given.
 */
public class AdSkippedEvent {
    private final AdSource client;
    private final String creativeType;
    private final String tag;

    public AdSkippedEvent(AdSource client, String creativeType, String tag) {
        this.client = client;
        this.creativeType = creativeType;
        this.tag = tag;
    }

    public AdSource getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getTag() {
        return tag;
    }
}
