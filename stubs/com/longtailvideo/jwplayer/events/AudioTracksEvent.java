package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.audio.AudioTrack;
import java.util.List;

/**
 * Stand-in for the JW Player SDK's AudioTracksEvent (the SDK is not served): the event of the audio
 * tracks of the stream. Nothing here reads it, so it keeps nothing.
 */
public class AudioTracksEvent {

    public AudioTracksEvent(List<AudioTrack> audioTracks) {
    }
}
