package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.6's C (library constants; the library is not served). Only the content
 * types are here. They are compile-time constants, because callers use them as case labels.
 */
public final class C {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
