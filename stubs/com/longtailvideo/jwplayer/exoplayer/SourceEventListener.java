package com.longtailvideo.jwplayer.exoplayer;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

/**
 * Stand-in for the JW Player SDK's SourceEventListener (passes a media source's loading events on
 * to the player; the SDK is not served). The stand-in sources load nothing, so there is nothing to
 * pass on.
 */
final class SourceEventListener implements MediaSourceEventListener {
}
