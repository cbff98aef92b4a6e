package com.google.android.exoplayer2.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Stand-in for ExoPlayer 2.6's AudioCapabilitiesReceiver (the library is not served). Once
 * registered it listens to the HDMI audio plug broadcast and tells the listener when the reported
 * capabilities change.
 */
public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioCapabilities now = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0
                    ? new AudioCapabilities(null, 2)
                    : new AudioCapabilities(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                            intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2));
            if (!now.equals(capabilities)) {
                capabilities = now;
                listener.onAudioCapabilitiesChanged(now);
            }
        }
    };
    private AudioCapabilities capabilities = new AudioCapabilities(null, 2);
    private boolean registered;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void register() {
        if (!registered) {
            registered = true;
            context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }
}
