/*
 * Builds and tears down the ExoPlayer-backed playback engine for a JWPlayerView, and keeps its
 * video surface, subtitle view and caption styling in step with it. preparePlayer creates an
 * ExoPlayerWrapper for one media URL, and releasePlayer must run before the next preparePlayer
 * call. View changes (adding or removing the VideoSurfaceView, subtitle cues, resizing) are posted
 * to the supplied Handler. A CountDownLatch links surface creation to player creation, so a
 * surface that appears early waits for a player before attaching. detachVideoSurface and
 * restoreSurface move playback to an off-screen DummySurface and back, carrying the selected
 * quality track across.
 */
package com.longtailvideo.jwplayer.exoplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.video.DummySurface;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.BuildFlags;
import com.longtailvideo.jwplayer.configuration.CaptionsConfig;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerEvents;
import com.longtailvideo.jwplayer.core.PlayerSettings;
import com.longtailvideo.jwplayer.utils.ColorUtils;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ExoPlayerController implements AudioCapabilitiesReceiver.Listener, PlayerSource, PlaybackController.PlaybackListener,
        ExoPlayerWrapper.ExoListener, PlayerEvents.PlayerEventListener {

    private static final String TAG = ExoPlayerController.class.getSimpleName();
    public final AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    private final PlayerSettings playerCore;
    private final Handler handler;
    /**
     * Checked only at the start of preparePlayer. When true, preparePlayer builds nothing and
     * returns the current player.
     */
    public boolean released = false;
    private ExoPlayerWrapper player;
    private VideoSurfaceView videoView;
    SubtitleView subtitleView;
    /**
     * Recreated on each preparePlayer call. Its count reaches zero once the new ExoPlayerWrapper
     * exists.
     */
    private CountDownLatch preparedLatch;
    private boolean captionsShown = false;
    private boolean surfaceDetached = false;
    /**
     * Quality track index saved by detachVideoSurface and handed back by restoreSurface. A value
     * of -1 means nothing is saved.
     */
    private int savedVideoTrack = -1;
    /**
     * Attaches the holder's surface to the player when the surface is created. The callback is
     * registered only once the posted addVideoView runnable has run.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // With no latch yet (preparePlayer never called), the callback does nothing.
                // Otherwise it blocks until the player exists, then attaches the surface.
                if (preparedLatch != null) {
                    preparedLatch.await();
                    if (player != null) {
                        player.setSurface(holder.getSurface());
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };
    public Map<String, String> requestHeaders;

    /**
     * One cookie store is shared by every controller. It keeps only cookies set by the server the
     * request went to.
     */
    private static final CookieManager cookieManager = new CookieManager();
    public PlayerEvents eventBus;
    private String mediaUrl;
    public interface PlayerCreatedListener {
        void onPlayerCreated(ExoPlayerWrapper player);
    }

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    final Context context;
    final JWPlayerView playerView;
    public PlayerCreatedListener playerListener;

    public ExoPlayerController(Context context, JWPlayerView playerView, Handler handler, PlayerSettings playerCore) {
        this.context = context;
        this.playerView = playerView;
        this.handler = handler;
        this.playerCore = playerCore;
        // The receiver reports audio output changes to onAudioCapabilitiesChanged, which rebuilds
        // the player.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context, this);
        audioCapabilitiesReceiver.register();
        // Installs the shared manager as the process-wide cookie handler unless it is already
        // installed, so HTTP data sources in this process use it.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    // AudioCapabilitiesReceiver.Listener methods
    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Rebuilds the player after an audio output change. The old player's play-when-ready flag,
        // position, playing flag and request headers are carried over. The rebuilt player gets
        // stream type -1 and a playback rate of 1.0, and playerListener is notified.
        if (player != null) {
            boolean isCurrentlyPlaying = player.currentlyPlaying;
            boolean autoPlay = player.exoPlayer.getPlayWhenReady();
            long current = player.exoPlayer.getCurrentPosition();
            // releasePlayer clears mediaUrl, so the url is kept for the rebuilt player
            String url = mediaUrl;
            releasePlayer(false);
            preparePlayer(url, autoPlay, current, true, -1, requestHeaders, 1.0F);
            player.setCurrentlyPlaying(isCurrentlyPlaying);
        }
    }

    @Override
    public final PlaybackController prepare(String mediaUrl, long position) {
        // Never autoplays, passes no headers and leaves playerListener unnotified. Because prepare
        // goes through preparePlayer, it also throws while a player is active.
        return preparePlayer(mediaUrl, false, position, false, -1, null, 1.0F);

    }

    /**
     * Precondition: no active player; call releasePlayer first or this throws. Once the controller
     * is released, nothing is built and the current field is returned, which may be null. A
     * negative position skips the seek. A streamType of -1 lets MediaSourceFactory infer the type
     * from the url. playerListener is notified only when notifyPlayerCreated is true.
     */
    public final PlaybackController preparePlayer(String mediaUrl, boolean autoplay, long position, boolean notifyPlayerCreated, int streamType, Map<String, String> requestHeaders, float playbackRate) {
        if (released) {
            return this.player;
        }

        if (this.player != null) {
            throw new IllegalStateException("There is still an active player for this ExoPlayerController!");
        }

        this.mediaUrl = mediaUrl;
        this.requestHeaders = requestHeaders;

        // Released once the player exists; the surface callback waits on it
        preparedLatch = new CountDownLatch(1);

        // The view is not re-added while playback is detached to a DummySurface; restoreSurface
        // adds it back later.
        if (videoView == null && !surfaceDetached) {
            addVideoView();
        }

        // The subtitle view is added asynchronously, so subtitleView can still be null right after
        // this call. Caption styling and cues are skipped until it exists.
        if (subtitleView == null) {
            handler.post(new SubtitleViewAdder(this));
        }

        // Can be null when the URL matches no playlist entry.
        MediaDrmCallback callback = createDrmCallback(mediaUrl);
        boolean allowCrossProtocolRedirects = playerCore.config.getAllowCrossProtocolRedirects();
        player = new ExoPlayerWrapper(context, mediaUrl, streamType,
                allowCrossProtocolRedirects,
                requestHeaders,
                handler,
                callback);
        // Counted down before the surface is set and prepare is called, so a surfaceCreated
        // callback waiting on the latch can attach its surface now.
        preparedLatch.countDown();
        BuildFlags.DEBUG.booleanValue();
        player.setPlaybackRate(playbackRate);
        player.setPlayWhenReady(autoplay);
        player.setPlaybackListener(this);
        player.setExoListener(this);
        // For example, prepare(url, -1) starts at the default position, while prepare(url, 0)
        // seeks explicitly to 0.
        if (position >= 0) {
            player.seekTo(position);
        }
        // addVideoView only posts its work, so videoView is often still null here. The surface is
        // then attached later by surfaceCallback.
        if (videoView != null) {
            Surface surface = videoView.getHolder().getSurface();
            if (surface.isValid()) {
                player.setSurface(surface);
            }
        }

        player.prepare(); //Initialize player

        // Clears any leftover cues and resets captionsShown, so the first unset cue of this media
        // triggers onCues again.
        showCues(Collections.<Cue>emptyList());
        captionsShown = false;

        if (playerListener != null && notifyPlayerCreated) {
            playerListener.onPlayerCreated(player);
        }
        return player;
    }

    @Override
    public final void releasePlayer(boolean andSurface) {
        // mediaUrl is cleared even when no player exists. onAudioCapabilitiesChanged saves it
        // before calling this.
        mediaUrl = null;
        if (player != null) {
            ExoPlayerWrapper releasing = player;
            // The wrapper's state is set to 1 and its listener is detached before the underlying
            // ExoPlayer is released. The field is cleared so that preparePlayer may run again.
            releasing.playbackState = 1;
            releasing.listener = null;
            releasing.exoPlayer.release();
            player = null;
        }
        if (andSurface) {
            removeVideoView();
        }
    }

    /**
     * Does nothing unless detachVideoSurface ran. It hands the saved value back to
     * setSelectedTrack(MediaTrackController.TYPE_QUALITY, ...), then resets it to -1.
     */
    public final void restoreSurface() {
        if (surfaceDetached) {
            if (player != null) {
                player.setSelectedTrack(MediaTrackController.TYPE_QUALITY, savedVideoTrack);
            }
            if (videoView == null) {
                addVideoView();
            }
            savedVideoTrack = -1;
            surfaceDetached = false;
        }
    }

    private void addVideoView() {
        // The field is assigned inside the posted runnable, not at call time. Index 0 places the
        // surface beneath the other children of playerView.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                videoView = new VideoSurfaceView(context);
                videoView.setLayoutParams(lp);
                playerView.addView(videoView, 0);
                videoView.getHolder().addCallback(surfaceCallback);
            }
        });
    }

    /**
     * Does nothing when no player exists. Otherwise it saves the quality track, moves rendering to
     * a new DummySurface after releasing the wrapper's previous one, and removes the visible view.
     */
    public final void detachVideoSurface() {
        if (player != null) {
            surfaceDetached = true;
            savedVideoTrack = player.getSelectedTrack(MediaTrackController.TYPE_QUALITY);
            ExoPlayerWrapper.releaseDummySurface();
            DummySurface dummySurface = DummySurface.newInstanceV17(context, false);
            player.setSurface(dummySurface);
            removeVideoView();
        }
    }

    private void removeVideoView() {
        // The field is cleared right away so that later checks see no view. The actual removal
        // from the layout happens on the handler.
        final SurfaceView view = videoView;
        videoView = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    playerView.removeView(view);
                }
            }
        });
    }

    private void showCues(final List<Cue> cues) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (subtitleView != null) {
                    // The controller is registered on eventBus each time cues are shown with a
                    // subtitle view present. eventBus must therefore be set before that point.
                    eventBus.addListener(ExoPlayerController.this);
                    subtitleView.setCues(cues);
                }
            }
        });
    }

    @Override
    public final void onCues(List<Cue> cues, boolean captionsSet) {
        // Cues are displayed only when captions were set, or when the list is empty (which clears
        // them). Otherwise, on the first cue only, the call sets the subtitles track to -1 instead
        // of displaying the cue.
        if (captionsSet || cues.isEmpty()) {
            showCues(cues);
        } else if (!captionsShown) {
            captionsShown = true;
            player.setSelectedTrack(MediaTrackController.TYPE_SUBTITLES, -1);
        }
    }

    @Override
    public final void setSubtitlePadding(int left, int top, int right, int bottom) {
        if (subtitleView != null) {
            // The incoming right and bottom are treated as extents measured from left and top, and
            // are turned into paddings here. For example, with a width of 1000, left 100 and right
            // 800, the right padding becomes 1000 - 800 - 100 = 100.
            right = subtitleView.getWidth() - right - left;
            bottom = subtitleView.getHeight() - bottom - top;
            subtitleView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Does nothing until the subtitle view exists. A missing captions config is replaced with a
     * default-built one and stored back on playerConfig.
     */
    public final void applyCaptionsConfig(PlayerConfig playerConfig) {
        if (subtitleView != null) {
            CaptionsConfig captionsConfig = playerConfig.getCaptionsConfig();
            if (captionsConfig == null) {
                captionsConfig = new CaptionsConfig.Builder().build();
                playerConfig.setCaptionsConfig(captionsConfig);
            }
            int foregroundColor = CaptionStyleCompat.DEFAULT.foregroundColor;
            int foregroundColorRgb = (foregroundColor & 0xFFFFFF);
            // Converts a percentage to an alpha byte with integer division. For example, 50 gives
            // 50 * 255 / 100 = 127 and 100 gives 255.
            int fontAlpha = captionsConfig.getFontOpacity() * 255 / 100;
            int fontColor = ColorUtils.parseColor(captionsConfig.getColor(),
                    foregroundColorRgb);

            int defaultBackgroundColor = CaptionStyleCompat.DEFAULT.backgroundColor;
            int backgroundColorRgb = (defaultBackgroundColor & 0xFFFFFF);
            int backgroundOpacity = captionsConfig.getBackgroundOpacity() * 255 / 100;
            int backgroundColor = ColorUtils.parseColor(captionsConfig.getBackgroundColor(),
                    backgroundColorRgb);

            int windowColor = CaptionStyleCompat.DEFAULT.windowColor;
            int windowColorRgb = (windowColor & 0xFFFFFF);
            int windowOpacity = captionsConfig.getWindowOpacity() * 255 / 100;
            int windowColorVal = ColorUtils.parseColor(captionsConfig.getWindowColor(),
                    windowColorRgb);

            int edgeType = CaptionStyleCompat.DEFAULT.edgeType;
            // An edge style other than these three strings leaves the default edge type in place.
            switch (captionsConfig.getEdgeStyle()) {
                case "none":
                    edgeType = CaptionStyleCompat.EDGE_TYPE_NONE;
                    break;
                case "dropshadow":
                    edgeType = CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW;
                    break;
                case "uniform":
                    edgeType = CaptionStyleCompat.EDGE_TYPE_OUTLINE;
                    break;
            }

            int edgeColor = CaptionStyleCompat.DEFAULT.edgeColor;
            int edgeColorRgb = (edgeColor & 0xFFFFFF);
            // The edge color and its alpha both come from the default style; the captions config
            // has no say over them.
            int edgeOpacity = (edgeColor >>> 24);

            Typeface typeface = CaptionStyleCompat.DEFAULT.typeface;

            // foreground, background, windowColor, edge, outlineColor, typeface
            CaptionStyleCompat captionCompatStyle = new CaptionStyleCompat(fontAlpha << 24 | fontColor,
                    backgroundOpacity << 24 | backgroundColor,
                    windowOpacity << 24 | windowColorVal,
                    edgeType,
                    edgeOpacity << 24 | edgeColorRgb,
                    typeface);

            // Each color is packed as the opacity byte shifted into bits 24-31, OR-ed with the
            // parsed color.
            subtitleView.setStyle(captionCompatStyle);
            // The font size from the config is applied in density-independent pixels.
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_DIP, captionsConfig.getFontSize());
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public final void onPlayerError(Exception e) {

    }


    @Override
    public final void onVideoSizeChanged2(final int width, final int height, int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
        // Any stretching value other than uniform, fill or none leaves the view as it is.
        final String stretching = playerCore.config.getStretching();
        switch (stretching) {
            case "uniform":
                // The aspect ratio is width over height, with 1 used when the height is 0. For
                // example, 1920x1080 gives about 1.778.
                final float dar = (height > 0) ? (float) width / height : 1.f;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView != null) {
                            videoView.setVideoWidthHeightRatio(dar);
                        }
                    }
                });
                break;
            case "fill":
                final float dar2 = (height > 0) ? (float) width / height : 1.f;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView != null) {
                            videoView.setFillVideoMode(dar2);
                        }
                    }
                });
                break;
            case "none":
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView != null) {
                            VideoSurfaceView view = videoView;
                            // The raw video size is stored on the view, and requestLayout makes
                            // the view measure itself again with it.
                            view.videoWidth = width;
                            view.videoHeight = height;
                            view.requestLayout();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public final String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public final PlaybackController getPlayer() {
        return player;
    }

    @Nullable
    private MediaDrmCallback createDrmCallback(String mediaUrl) {
        // Returns the DRM callback of the first playlist item whose file, or one of whose sources,
        // equals mediaUrl, ignoring case. Null is returned when there is no playlist or no match.
        List<PlaylistItem> currentPlaylist = playerCore.config.getPlaylist();
        if (currentPlaylist == null) {
            return null;
        }

        for (PlaylistItem item : currentPlaylist) {
            if (item.getFile() != null && item.getFile().equalsIgnoreCase(mediaUrl)) {
                return new DrmCallbackAdapter(item.getMediaDrmCallback());
            }
            List<MediaSource> sources = item.getSources();
            if (sources != null) {
                for (MediaSource source : sources) {
                    if (source.getFile().equalsIgnoreCase(mediaUrl)) {
                        return new DrmCallbackAdapter(item.getMediaDrmCallback());
                    }
                }
            }
        }
        return null;
    }
}
