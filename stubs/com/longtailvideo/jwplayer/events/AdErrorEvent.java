package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's AdErrorEvent (the SDK is not served): the event of an ad that
 * failed. Nothing here reads it, so it keeps nothing.
 */
public class AdErrorEvent {

    public AdErrorEvent(String tag, String message) {
    }
}
