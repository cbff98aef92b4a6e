package com.longtailvideo.jwplayer.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.DummySurface;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JW Player SDK's ExoPlayerWrapper (one ExoPlayer for one media url; the SDK is
 * not served). prepare() builds the media source for the url with MediaSourceFactory and prepares
 * the stand-in engine with it; play-when-ready, seeks, the surface and the selected tracks are
 * kept. Nothing is loaded, decoded or drawn, so a prepared player is ready at once.
 */
public class ExoPlayerWrapper implements PlaybackController {

    /** What the player reports besides its state: subtitle cues and the video size. */
    public interface ExoListener {
        void onCues(List<Cue> cues, boolean captionsSet);

        void onVideoSizeChanged2(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    static final int STATE_IDLE = 1;
    static final int STATE_READY = 3;

    /** The surface last handed to a player while its view was away; released before the next. */
    private static DummySurface dummySurface;

    public final SimpleExoPlayer exoPlayer = new SimpleExoPlayer();
    boolean currentlyPlaying;
    int playbackState = STATE_IDLE;
    PlaybackController.PlaybackListener listener;
    boolean subtitlesSelectedByUser;

    private final Context context;
    private final String mediaUrl;
    private final int streamType;
    private final boolean allowCrossProtocolRedirects;
    private final Map<String, String> requestHeaders;
    private final Handler handler;
    private final MediaDrmCallback drmCallback;
    private ExoListener exoListener;
    private float playbackRate = 1.0F;
    private Surface surface;
    /** Selected track per type: 0 video quality, 1 audio, 2 subtitles; -1 is none. */
    private final int[] selectedTracks = {-1, -1, -1};

    public ExoPlayerWrapper(Context context, String mediaUrl, int streamType, boolean allowCrossProtocolRedirects,
            Map<String, String> requestHeaders, Handler handler, MediaDrmCallback drmCallback) {
        this.context = context;
        this.mediaUrl = mediaUrl;
        this.streamType = streamType;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.requestHeaders = requestHeaders;
        this.handler = handler;
        this.drmCallback = drmCallback;
    }

    public void prepare() {
        exoPlayer.prepare(MediaSourceFactory.createMediaSource2(context, Uri.parse(mediaUrl), streamType,
                allowCrossProtocolRedirects, requestHeaders, handler, new SourceEventListener()));
        playbackState = STATE_READY;
        notifyState();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        exoPlayer.setPlayWhenReady(playWhenReady);
        currentlyPlaying = playWhenReady;
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return exoPlayer.getPlayWhenReady();
    }

    public void setCurrentlyPlaying(boolean currentlyPlaying) {
        this.currentlyPlaying = currentlyPlaying;
    }

    public void setPlaybackRate(float playbackRate) {
        this.playbackRate = playbackRate;
    }

    public void setPlaybackListener(PlaybackController.PlaybackListener listener) {
        this.listener = listener;
    }

    public void setExoListener(ExoListener exoListener) {
        this.exoListener = exoListener;
    }

    public void seekTo(long positionMs) {
        exoPlayer.seekTo(positionMs);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (surface instanceof DummySurface) {
            dummySurface = (DummySurface) surface;
        }
    }

    public static void releaseDummySurface() {
        if (dummySurface != null) {
            dummySurface.release();
            dummySurface = null;
        }
    }

    public void setSelectedTrack(int type, int index) {
        selectedTracks[type] = index;
    }

    public int getSelectedTrack(int type) {
        return selectedTracks[type];
    }

    public void selectTrack(int type, int index) {
        setSelectedTrack(type, index);
    }

    public void selectSubtitlesTrack(int index) {
        setSelectedTrack(2, index);
    }

    public int getSelectedTrackIndex(int type) {
        return getSelectedTrack(type);
    }

    private void notifyState() {
        if (listener != null) {
            listener.onPlayerStateChanged(exoPlayer.getPlayWhenReady(), playbackState);
        }
    }
}
