package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer 2.6's ExtractorsFactory (the container parsers for plain files; the
 * library is not served). Only the type is used here: nothing is parsed.
 */
public interface ExtractorsFactory {
}
