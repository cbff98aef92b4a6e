package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's SharingClickEvent (the SDK is not served): the event of a click
 * on sharing. Nothing here reads it, so it keeps nothing.
 */
public class SharingClickEvent {

    public SharingClickEvent(String method) {
    }
}
