package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

/**
 * Stand-in for the JW Player SDK's BufferEvent (the SDK is not served): the event of playback that
 * waits for data. Nothing here reads it, so it keeps nothing.
 */
public class BufferEvent {

    public BufferEvent(PlayerState oldState) {
    }
}
