package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import java.util.List;

/**
 * Stand-in for the JW Player SDK's RelatedOpenEvent (the SDK is not served): the event of the
 * related videos shown. Nothing here reads it, so it keeps nothing.
 */
public class RelatedOpenEvent {

    public RelatedOpenEvent(String method, String relatedFile, List<PlaylistItem> items) {
    }
}
