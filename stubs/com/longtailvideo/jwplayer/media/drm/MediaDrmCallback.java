package com.longtailvideo.jwplayer.media.drm;

/**
 * Stand-in for the JW Player SDK's MediaDrmCallback (the app's answer to DRM key requests of a
 * playlist item; the SDK is not served). Only the type is used here: nothing is decrypted.
 */
public interface MediaDrmCallback {
}
