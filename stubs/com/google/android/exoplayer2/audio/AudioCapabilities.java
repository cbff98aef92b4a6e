package com.google.android.exoplayer2.audio;

import java.util.Arrays;

/**
 * Stand-in for ExoPlayer 2.6's AudioCapabilities (what the audio output can play; the library is
 * not served): the encodings and channel count an HDMI plug broadcast reports.
 */
public final class AudioCapabilities {
    private final int[] encodings;
    private final int maxChannelCount;

    AudioCapabilities(int[] encodings, int maxChannelCount) {
        this.encodings = encodings == null ? new int[0] : encodings.clone();
        Arrays.sort(this.encodings);
        this.maxChannelCount = maxChannelCount;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AudioCapabilities
                && Arrays.equals(encodings, ((AudioCapabilities) other).encodings)
                && maxChannelCount == ((AudioCapabilities) other).maxChannelCount;
    }

    @Override
    public int hashCode() {
        return 31 * maxChannelCount + Arrays.hashCode(encodings);
    }
}
