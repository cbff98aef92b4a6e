package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.6's Format (the description of one media track; the library is not
 * served), with only the fields the track controller reads.
 */
public final class Format {
    public String id;
    public String sampleMimeType;
    public String language;
    public int bitrate;
    public int width;
    public int height;
}
