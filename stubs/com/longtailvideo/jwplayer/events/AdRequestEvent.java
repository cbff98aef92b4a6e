package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdRequestEvent (the SDK is not served): the event of an ad that
 * is requested. Nothing here reads it, so it keeps nothing.
 */
public class AdRequestEvent {

    public AdRequestEvent(AdPosition adPosition, AdSource client, String offset, String tag) {
    }
}
