package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdCompanion;
import java.util.List;

/**
 * Stand-in for the JW Player SDK's AdCompanionsEvent (the SDK is not served): the event of the
 * companions of an ad. Nothing here reads it, so it keeps nothing.
 */
public class AdCompanionsEvent {

    public AdCompanionsEvent(String tag, List<AdCompanion> companions) {
    }
}
