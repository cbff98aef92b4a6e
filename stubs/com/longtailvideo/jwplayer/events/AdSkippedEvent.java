package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdSkippedEvent (the SDK is not served): the event of an ad that
 * was skipped. Nothing here reads it, so it keeps nothing.
 */
public class AdSkippedEvent {

    public AdSkippedEvent(AdSource client, String creativeType, String tag) {
    }
}
