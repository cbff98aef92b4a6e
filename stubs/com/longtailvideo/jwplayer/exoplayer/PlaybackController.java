package com.longtailvideo.jwplayer.exoplayer;

/**
 * Stand-in for the JW Player SDK's PlaybackController (one prepared player, as the player core
 * drives it; the SDK is not served): play-when-ready, and the listener told of its state.
 */
public interface PlaybackController {

    interface PlaybackListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception e);
    }

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();
}
