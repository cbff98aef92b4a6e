package com.google.android.exoplayer2.util;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.util.Locale;

/**
 * Stand-in for ExoPlayer 2.6's Util (the library is not served): only inferContentType.
 */
public final class Util {
    private Util() {
    }

    /**
     * Tells the stream type from the end of the uri's path: .mpd is DASH, .ism or .isml (with or
     * without /manifest) is SmoothStreaming, .m3u8 is HLS, anything else is C.TYPE_OTHER.
     */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return C.TYPE_OTHER;
        }
        path = path.toLowerCase(Locale.US);
        if (path.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (path.endsWith(".ism") || path.endsWith(".isml")
                || path.endsWith(".ism/manifest") || path.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        } else if (path.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        }
        return C.TYPE_OTHER;
    }
}
