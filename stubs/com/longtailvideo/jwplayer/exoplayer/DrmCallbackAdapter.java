package com.longtailvideo.jwplayer.exoplayer;

import com.google.android.exoplayer2.drm.MediaDrmCallback;

/**
 * Stand-in for the JW Player SDK's DrmCallbackAdapter (hands a playlist item's DRM callback to the
 * player engine; the SDK is not served). It keeps the item's callback, which may be null; nothing
 * is decrypted.
 */
final class DrmCallbackAdapter implements MediaDrmCallback {
    private final com.longtailvideo.jwplayer.media.drm.MediaDrmCallback callback;

    DrmCallbackAdapter(com.longtailvideo.jwplayer.media.drm.MediaDrmCallback callback) {
        this.callback = callback;
    }
}
