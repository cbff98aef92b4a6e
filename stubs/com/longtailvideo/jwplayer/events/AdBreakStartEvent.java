package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdBreakStartEvent (the SDK is not served): the event of an ad
 * break that starts. It holds what it is given.
 */
public class AdBreakStartEvent {
    private final AdPosition adPosition;
    private final AdSource client;

    public AdBreakStartEvent(AdPosition adPosition, AdSource client) {
        this.adPosition = adPosition;
        this.client = client;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public AdSource getClient() {
        return client;
    }
}
