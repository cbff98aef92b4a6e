package com.google.android.exoplayer2.text;

/**
 * Stand-in for ExoPlayer 2.6's Cue (one subtitle cue; the library is not served). Only the type
 * is used here: no subtitles are decoded.
 */
public class Cue {
}
