package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.meta.Metadata;

/**
 * Stand-in for the JW Player SDK's MetaEvent (the SDK is not served): the event of metadata found
 * in the stream. It holds what it is given.
 */
public class MetaEvent {
    private final Metadata metadata;

    public MetaEvent(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
