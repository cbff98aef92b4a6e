/*
 * Plays a single video in a full-screen JW Player view that keeps the screen on. The video URL
 * arrives as an intent extra. The activity's pause, resume and destroy callbacks are passed on to
 * the player so playback follows the activity lifecycle.
 */
package se.bratenia.mlearning.welcome.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import se.bratenia.mlearning.R;

public class StreamioVideoActivity extends AppCompatActivity {
    /**
     * The key is the class name with "video_url" appended and no separator, so callers must use
     * this constant rather than a literal.
     */
    public static final String VIDEO_URL = StreamioVideoActivity.class.getName()+"video_url";
    private JWPlayerView playerView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streamio_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String videoUrl = getIntent().getStringExtra(VIDEO_URL);
        playerView = (JWPlayerView)findViewById(R.id.playerView);

        PlaylistItem item = new PlaylistItem.Builder().file(videoUrl).build();
        // If the layout has no view with this id, nothing is loaded and no lifecycle call reaches
        // a player.
        if(playerView != null) {
            playerView.load(item);
            playerView.play();
        }
    }

    protected void onPause() {
        // The player is paused before super.onPause and released before super.onDestroy. On
        // resume, the activity resumes first.
        if(playerView != null){
            playerView.onPause();
        }
        super.onPause();
    }

    protected void onResume () {
        super.onResume();
        if(playerView != null){
            playerView.onResume();
        }
    }

    protected void onDestroy () {
        if(playerView != null){
            playerView.onDestroy();
        }
        super.onDestroy();
    }


}
