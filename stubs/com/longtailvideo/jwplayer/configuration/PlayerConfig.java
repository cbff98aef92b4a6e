package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Stand-in for the JW Player SDK's PlayerConfig (the player's setup; the SDK is not served), with
 * the settings the player core reads: the playlist, the stretching mode, the redirect rule and the
 * captions style.
 */
public class PlayerConfig {
    private List<PlaylistItem> playlist;
    private String stretching = "uniform";
    private boolean allowCrossProtocolRedirects;
    private CaptionsConfig captionsConfig;

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<PlaylistItem> playlist) {
        this.playlist = playlist;
    }

    /** "uniform", "fill" or "none". */
    public String getStretching() {
        return stretching;
    }

    public boolean getAllowCrossProtocolRedirects() {
        return allowCrossProtocolRedirects;
    }

    public CaptionsConfig getCaptionsConfig() {
        return captionsConfig;
    }

    public void setCaptionsConfig(CaptionsConfig captionsConfig) {
        this.captionsConfig = captionsConfig;
    }
}
