package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's view (a player service that is not served).
 * initialize() hands the listener at once a player that plays nothing: it records the video it
 * was asked to load and whether it was asked to play, and shows the video id.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView label;
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INTERNAL_ERROR);
        } else {
            listener.onInitializationSuccess(this, player, false);
        }
    }

    /** The player handed out by initialize. */
    public Player getPlayer() {
        return player;
    }

    public class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
            label.setText(videoId);
        }

        @Override
        public void play() {
            playing = true;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }
    }
}
