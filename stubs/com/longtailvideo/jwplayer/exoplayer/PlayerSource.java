package com.longtailvideo.jwplayer.exoplayer;

/**
 * Stand-in for the JW Player SDK's PlayerSource (what prepares and releases players for the player
 * core; the SDK is not served).
 */
public interface PlayerSource {
    PlaybackController prepare(String mediaUrl, long position);

    void releasePlayer(boolean andSurface);

    String getMediaUrl();

    PlaybackController getPlayer();
}
