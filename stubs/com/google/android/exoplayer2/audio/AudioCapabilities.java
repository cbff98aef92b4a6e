package com.google.android.exoplayer2.audio;

/**
 * Stand-in for ExoPlayer 2.6's AudioCapabilities (what the audio output can play; the library is
 * not served): only the type that AudioCapabilitiesReceiver's listener takes.
 */
public final class AudioCapabilities {
}
