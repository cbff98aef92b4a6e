package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's initialization result (a player service that is
 * not served).
 */
public enum YouTubeInitializationResult {
}
