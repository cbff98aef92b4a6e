package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Stand-in for the JW Player SDK's RelatedOpenEvent (the SDK is not served): the event of the
 * related videos shown. It holds what it is given.
 */
public class RelatedOpenEvent {
    private final String method;
    private final String relatedFile;
    private final List<PlaylistItem> items;

    public RelatedOpenEvent(String method, String relatedFile, List<PlaylistItem> items) {
        this.method = method;
        this.relatedFile = relatedFile;
        this.items = items;
    }

    public String getMethod() {
        return method;
    }

    public String getRelatedFile() {
        return relatedFile;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }
}
