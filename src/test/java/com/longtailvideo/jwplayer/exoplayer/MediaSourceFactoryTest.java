/*
 * Checks that MediaSourceFactory.createMediaSource2 picks an ExoPlayer MediaSource subclass from
 * the URL's form when the type argument is -1, and that an explicit type overrides the URL. It
 * also checks that a type the factory does not accept throws IllegalStateException. Robolectric
 * supplies the Android Context.
 */
package com.longtailvideo.jwplayer.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MediaSourceFactoryTest {

    @Test
    public void choosesTheSourceByTheUrlUnlessATypeIsGiven() {
        assertTrue(create("http://127.0.0.1/v/stream.mpd", -1) instanceof DashMediaSource);
        assertTrue(create("http://127.0.0.1/v/stream.ism/Manifest", -1) instanceof SsMediaSource);
        assertTrue(create("http://127.0.0.1/v/stream.m3u8", -1) instanceof HlsMediaSource);
        assertTrue(create("http://127.0.0.1/v/clip.mp4", -1) instanceof ExtractorMediaSource);
        // An .m3u8 URL with type 1 yields a DASH source, so a given type wins over what the
        // extension would choose.
        assertTrue(create("http://127.0.0.1/v/stream.m3u8", 1) instanceof DashMediaSource);
        try {
            // Type 4 is expected to throw IllegalStateException. fail() is reached only if the
            // call returns normally.
            create("http://127.0.0.1/v/clip.mp4", 4);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    private static MediaSource create(String url, int type) {
        Context context = RuntimeEnvironment.getApplication();
        // The boolean and the two null arguments are the same for every case; only the URL and the
        // type vary.
        return MediaSourceFactory.createMediaSource2(context, Uri.parse(url), type, false, null, null,
                new SourceEventListener());
    }
}
