package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's RelatedCloseEvent (the SDK is not served): the event of the
 * related videos closed. Nothing here reads it, so it keeps nothing.
 */
public class RelatedCloseEvent {

    public RelatedCloseEvent(String method) {
    }
}
