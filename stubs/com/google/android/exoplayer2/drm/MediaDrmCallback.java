package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer 2.6's MediaDrmCallback (the DRM key and provisioning requests; the
 * library is not served). Only the type is used here: nothing is decrypted.
 */
public interface MediaDrmCallback {
}
