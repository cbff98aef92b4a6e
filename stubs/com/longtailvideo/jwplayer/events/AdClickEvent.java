package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdClickEvent (the SDK is not served): the event of a click on an
 * ad. Nothing here reads it, so it keeps nothing.
 */
public class AdClickEvent {

    public AdClickEvent(String tag, AdSource client, String creativeType) {
    }
}
