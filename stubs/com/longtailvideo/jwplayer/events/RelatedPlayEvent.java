package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

/**
 * Stand-in for the JW Player SDK's RelatedPlayEvent (the SDK is not served): the event of a
 * related video that starts. It holds what it is given.
 */
public class RelatedPlayEvent {
    private final PlaylistItem item;
    private final boolean auto;
    private final int position;

    public RelatedPlayEvent(PlaylistItem item, boolean auto, int position) {
        this.item = item;
        this.auto = auto;
        this.position = position;
    }

    public PlaylistItem getItem() {
        return item;
    }

    public boolean getAuto() {
        return auto;
    }

    public int getPosition() {
        return position;
    }
}
