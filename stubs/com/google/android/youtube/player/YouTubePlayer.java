package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player (a player service that is not served):
 * the calls the app makes and the listener it gets the player through.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void play();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
