package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.VMAPAdBreak;
import java.util.List;

/**
 * Stand-in for the JW Player SDK's AdScheduleEvent (the SDK is not served): the event of the ad
 * schedule. Nothing here reads it, so it keeps nothing.
 */
public class AdScheduleEvent {

    public AdScheduleEvent(AdSource client, List<VMAPAdBreak> adBreaks, String tag) {
    }
}
