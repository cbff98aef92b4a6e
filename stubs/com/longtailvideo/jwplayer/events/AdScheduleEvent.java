package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.VMAPAdBreak;

import java.util.List;

/**
 * Stand-in for the JW Player SDK's AdScheduleEvent (the SDK is not served): the event of the ad
 * schedule. It holds what it is given.
 */
public class AdScheduleEvent {
    private final AdSource client;
    private final List<VMAPAdBreak> adBreaks;
    private final String tag;

    public AdScheduleEvent(AdSource client, List<VMAPAdBreak> adBreaks, String tag) {
        this.client = client;
        this.adBreaks = adBreaks;
        this.tag = tag;
    }

    public AdSource getClient() {
        return client;
    }

    public List<VMAPAdBreak> getAdBreaks() {
        return adBreaks;
    }

    public String getTag() {
        return tag;
    }
}
