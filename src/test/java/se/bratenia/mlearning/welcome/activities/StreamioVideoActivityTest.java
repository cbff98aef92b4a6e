/*
 * Robolectric test that StreamioVideoActivity plays the URL given as VIDEO_URL through the
 * ExoPlayerController inside its JWPlayerView, shows no action bar, and keeps the same URL and
 * play-when-ready state after an audio capabilities change. The SurfaceViewWithSurface shadow,
 * registered in @Config, gives every SurfaceView in this test class a holder with a Surface.
 */
package se.bratenia.mlearning.welcome.activities;

import android.content.Intent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.exoplayer.ExoPlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

import se.bratenia.mlearning.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StreamioVideoActivityTest.SurfaceViewWithSurface.class)
public class StreamioVideoActivityTest {

    @Test
    public void playsTheUrlItIsGiven() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamioVideoActivity.class)
                .putExtra(StreamioVideoActivity.VIDEO_URL, "http://127.0.0.1/lessons/intro.m3u8");
        StreamioVideoActivity activity = Robolectric.buildActivity(StreamioVideoActivity.class, intent).setup().get();

        assertNull(activity.getSupportActionBar());
        // the player view's ExoPlayerController holds the prepared player
        Field field = JWPlayerView.class.getDeclaredField("controller");
        field.setAccessible(true);
        ExoPlayerController controller = (ExoPlayerController) field.get(activity.findViewById(R.id.playerView));
        assertEquals("http://127.0.0.1/lessons/intro.m3u8", controller.getMediaUrl());
        // playWhenReady true means playback starts by itself as soon as the player is ready.
        assertTrue(controller.getPlayer().getPlayWhenReady());

        // a change of audio output rebuilds the player on the same url
        controller.onAudioCapabilitiesChanged(new AudioCapabilities());
        assertEquals("http://127.0.0.1/lessons/intro.m3u8", controller.getMediaUrl());
        assertTrue(controller.getPlayer().getPlayWhenReady());
    }

    /** A device's SurfaceView holder always has a Surface; Robolectric's has none. */
    @Implements(SurfaceView.class)
    public static class SurfaceViewWithSurface extends ShadowSurfaceView {
        @Implementation
        protected SurfaceHolder getHolder() {
            // Each call builds a new holder whose getSurface gives a new Surface.
            return new FakeSurfaceHolder() {
                @Override
                public Surface getSurface() {
                    return new Surface();
                }
            };
        }
    }
}
