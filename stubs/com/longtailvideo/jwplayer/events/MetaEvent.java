package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.meta.Metadata;

/**
 * Stand-in for the JW Player SDK's MetaEvent (the SDK is not served): the event of metadata found
 * in the stream. Nothing here reads it, so it keeps nothing.
 */
public class MetaEvent {

    public MetaEvent(Metadata metadata) {
    }
}
