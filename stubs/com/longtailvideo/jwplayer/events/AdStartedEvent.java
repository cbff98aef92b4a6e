package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's AdStartedEvent (the SDK is not served): the event of an ad that
 * starts. Nothing here reads it, so it keeps nothing.
 */
public class AdStartedEvent {

    public AdStartedEvent(String tag, String creativeType) {
    }
}
