package se.bratenia.mlearning.welcome.activities;

import android.content.Intent;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.exoplayer.ExoPlayerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import se.bratenia.mlearning.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StreamioVideoActivityTest {

    @Test
    public void playsTheUrlThenPausesAndReleasesWithTheActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamioVideoActivity.class)
                .putExtra(StreamioVideoActivity.VIDEO_URL, "http://127.0.0.1/lessons/intro.m3u8");
        ActivityController<StreamioVideoActivity> activity =
                Robolectric.buildActivity(StreamioVideoActivity.class, intent).setup();

        assertNull(activity.get().getSupportActionBar());
        JWPlayerView view = activity.get().findViewById(R.id.playerView);
        ExoPlayerWrapper player = (ExoPlayerWrapper) view.getController().getPlayer();
        assertTrue(player.exoPlayer.getMediaSource() instanceof HlsMediaSource);
        assertTrue(player.getPlayWhenReady());

        activity.pause();
        assertFalse(player.getPlayWhenReady());
        activity.resume();
        assertTrue(player.getPlayWhenReady());

        activity.pause().stop().destroy();
        assertTrue(player.exoPlayer.isReleased());
    }
}
