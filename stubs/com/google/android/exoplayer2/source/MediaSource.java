package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2.6's MediaSource (the library is not served). The stand-in sources
 * load nothing.
 */
public interface MediaSource {
}
