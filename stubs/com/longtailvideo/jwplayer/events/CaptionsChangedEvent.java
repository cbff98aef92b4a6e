package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's CaptionsChangedEvent (the SDK is not served): the event of a new
 * captions track choice. Nothing here reads it, so it keeps nothing.
 */
public class CaptionsChangedEvent {

    public CaptionsChangedEvent(int currentTrack) {
    }
}
