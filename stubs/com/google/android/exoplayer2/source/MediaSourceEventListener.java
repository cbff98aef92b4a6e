package com.google.android.exoplayer2.source;

/**
 * Stand-in for the listener ExoPlayer's media sources report loading to (in 2.6 two interfaces,
 * AdaptiveMediaSourceEventListener and ExtractorMediaSource.EventListener; the library is not
 * served). The stand-in sources load nothing, so there is nothing to report.
 */
public interface MediaSourceEventListener {
}
