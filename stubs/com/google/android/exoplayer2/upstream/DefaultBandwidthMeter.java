package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.6's DefaultBandwidthMeter (estimates bandwidth from transfers; the
 * library is not served). Nothing is transferred, so there is nothing to estimate.
 */
public final class DefaultBandwidthMeter implements TransferListener {
}
