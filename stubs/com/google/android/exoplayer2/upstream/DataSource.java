package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.6's DataSource (the library is not served). Only the Factory type is
 * used here: the stand-in factories record how they would read, and read nothing.
 */
public interface DataSource {

    interface Factory {
    }
}
