package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.audio.AudioTrack;

import java.util.List;

/**
 * Stand-in for the JW Player SDK's AudioTracksEvent (the SDK is not served): the event of the
 * audio tracks of the stream. It holds what it is given.
 */
public class AudioTracksEvent {
    private final List<AudioTrack> audioTracks;

    public AudioTracksEvent(List<AudioTrack> audioTracks) {
        this.audioTracks = audioTracks;
    }

    public List<AudioTrack> getAudioTracks() {
        return audioTracks;
    }
}
