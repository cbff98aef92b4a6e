package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdClickEvent (the SDK is not served): the event of a click on
 * an ad. It holds what it is given.
 */
public class AdClickEvent {
    private final String tag;
    private final AdSource client;
    private final String creativeType;

    public AdClickEvent(String tag, AdSource client, String creativeType) {
        this.tag = tag;
        this.client = client;
        this.creativeType = creativeType;
    }

    public String getTag() {
        return tag;
    }

    public AdSource getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }
}
