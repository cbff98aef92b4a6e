package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's base activity (a player service that is not
 * served). A plain Activity that YouTubePlayerView can live in.
 */
public class YouTubeBaseActivity extends Activity {
}
