package com.longtailvideo.jwplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerEvents;
import com.longtailvideo.jwplayer.core.PlayerSettings;
import com.longtailvideo.jwplayer.exoplayer.ExoPlayerController;
import com.longtailvideo.jwplayer.exoplayer.PlaybackController;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.Collections;

/**
 * Stand-in for the JW Player SDK's JWPlayerView (the player view; the SDK is not served). It does
 * the player core's part only: load() puts the item in the player's config and has the
 * ExoPlayerController prepare a player for its file; play() and onPause() set that player's
 * play-when-ready, onResume() plays again what onPause() paused, onDestroy() releases the player and
 * the controller. There is no player page, no controls and no ads.
 */
public class JWPlayerView extends FrameLayout {
    private final PlayerConfig config = new PlayerConfig();
    private final ExoPlayerController controller;
    private boolean playOnResume;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new ExoPlayerController(context, this, new Handler(Looper.getMainLooper()),
                new PlayerSettings(config));
        controller.eventBus = new PlayerEvents();
    }

    /** An item without a file leaves the player unprepared. */
    public void load(PlaylistItem item) {
        config.setPlaylist(Collections.singletonList(item));
        controller.releasePlayer(false);
        if (item.getFile() != null) {
            controller.prepare(item.getFile(), 0);
        }
    }

    public void play() {
        setPlayWhenReady(true);
    }

    public void onPause() {
        PlaybackController player = controller.getPlayer();
        playOnResume = player != null && player.getPlayWhenReady();
        setPlayWhenReady(false);
    }

    public void onResume() {
        if (playOnResume) {
            playOnResume = false;
            setPlayWhenReady(true);
        }
    }

    public void onDestroy() {
        controller.releasePlayer(true);
        controller.released = true;
        controller.audioCapabilitiesReceiver.unregister();
    }

    private void setPlayWhenReady(boolean playWhenReady) {
        PlaybackController player = controller.getPlayer();
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }
}
