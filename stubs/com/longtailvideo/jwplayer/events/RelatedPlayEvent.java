package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

/**
 * Stand-in for the JW Player SDK's RelatedPlayEvent (the SDK is not served): the event of a related
 * video that starts. Nothing here reads it, so it keeps nothing.
 */
public class RelatedPlayEvent {

    public RelatedPlayEvent(PlaylistItem item, boolean auto, int position) {
    }
}
