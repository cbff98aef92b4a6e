package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * Stand-in for ExoPlayer 2.6's SimpleExoPlayer (the player engine; the library is not served). It
 * keeps the state a player is driven through (play-when-ready, position, released) and decodes and
 * draws nothing.
 */
public class SimpleExoPlayer {
    private boolean playWhenReady;
    private long position;
    private boolean released;

    public void prepare(MediaSource mediaSource) {
        checkNotReleased();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        checkNotReleased();
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        checkNotReleased();
        position = Math.max(0, positionMs);
    }

    public long getCurrentPosition() {
        return position;
    }

    public void release() {
        released = true;
        playWhenReady = false;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Player is released");
        }
    }
}
