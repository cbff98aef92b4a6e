/*
 * Shows a YouTube video chosen by an id in the intent. onCreate starts asynchronous initialization
 * of the player view with the app's API key. The success callback then either loads the video or
 * resumes it.
 */
package se.bratenia.mlearning.welcome.activities;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import se.bratenia.mlearning.R;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    public static final String key_video_id = "video_id";
    private String video_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        // The id is kept in a field because it is only used later, inside the initialization
        // callback.
        video_id = getIntent().getStringExtra(key_video_id);

        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        youTubePlayerView.initialize(getString(R.string.youtube_api_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player keeps its earlier video state, so it is only told to play. A fresh
        // player loads the stored id instead.
        if (!wasRestored) {
            youTubePlayer.loadVideo(video_id);
        } else {
            youTubePlayer.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }
}
