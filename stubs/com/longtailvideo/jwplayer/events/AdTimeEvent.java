package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdSource;

/**
 * Stand-in for the JW Player SDK's AdTimeEvent (the SDK is not served): the event of the playback
 * position within an ad. Nothing here reads it, so it keeps nothing.
 */
public class AdTimeEvent {

    public AdTimeEvent(AdSource client, String creativeType, double duration, double position, int sequence,
            String tag) {
    }
}
