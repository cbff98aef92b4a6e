package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's AudioTrackChangedEvent (the SDK is not served): the event of a
 * new audio track choice. Nothing here reads it, so it keeps nothing.
 */
public class AudioTrackChangedEvent {

    public AudioTrackChangedEvent(int currentTrack) {
    }
}
