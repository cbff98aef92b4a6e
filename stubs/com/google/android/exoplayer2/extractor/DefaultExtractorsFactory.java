package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer 2.6's DefaultExtractorsFactory (the library is not served); see
 * ExtractorsFactory.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
