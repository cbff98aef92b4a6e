package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's AudioTrackChangedEvent (the SDK is not served): the event of a
 * new audio track choice. It holds what it is given.
 */
public class AudioTrackChangedEvent {
    private final int currentTrack;

    public AudioTrackChangedEvent(int currentTrack) {
        this.currentTrack = currentTrack;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }
}
