package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdRequestEvent (the SDK is not served): the event of an ad that
 * is requested. It holds what it is given.
 */
public class AdRequestEvent {
    private final AdPosition adPosition;
    private final AdSource client;
    private final String offset;
    private final String tag;

    public AdRequestEvent(AdPosition adPosition, AdSource client, String offset, String tag) {
        this.adPosition = adPosition;
        this.client = client;
        this.offset = offset;
        this.tag = tag;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public AdSource getClient() {
        return client;
    }

    public String getOffset() {
        return offset;
    }

    public String getTag() {
        return tag;
    }
}
