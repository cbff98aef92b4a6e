package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

/**
 * Stand-in for the JW Player SDK's PlaylistItemEvent (the SDK is not served): the event of the
 * playlist item that starts. It holds what it is given.
 */
public class PlaylistItemEvent {
    private final int index;
    private final PlaylistItem playlistItem;

    public PlaylistItemEvent(int index, PlaylistItem playlistItem) {
        this.index = index;
        this.playlistItem = playlistItem;
    }

    public int getIndex() {
        return index;
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }
}
