package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.6's TransferListener (told of every transfer a data source makes; the
 * library is not served). Only the type is used here: nothing is transferred.
 */
public interface TransferListener {
}
