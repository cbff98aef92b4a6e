package com.google.android.exoplayer2.audio;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2.6's AudioCapabilitiesReceiver (the library is not served). The host has
 * no audio output to plug in, so it listens to nothing and never calls the listener.
 */
public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
    }

    public void register() {
    }

    public void unregister() {
    }
}
