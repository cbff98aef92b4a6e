package com.longtailvideo.jwplayer.core;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;

/**
 * Stand-in for the JW Player SDK's PlayerSettings (the player core's state; the SDK is not
 * served): only the configuration the ExoPlayer controller reads.
 */
public class PlayerSettings {
    public final PlayerConfig config;

    public PlayerSettings(PlayerConfig config) {
        this.config = config;
    }
}
