package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdBreakEndEvent (the SDK is not served): the event of an ad
 * break that ends. Nothing here reads it, so it keeps nothing.
 */
public class AdBreakEndEvent {

    public AdBreakEndEvent(AdPosition adPosition, AdSource client) {
    }
}
