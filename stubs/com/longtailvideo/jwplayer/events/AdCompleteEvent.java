package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdCompleteEvent (the SDK is not served): the event of an ad that
 * completes. Nothing here reads it, so it keeps nothing.
 */
public class AdCompleteEvent {

    public AdCompleteEvent(AdSource client, String creativeType, String tag) {
    }
}
