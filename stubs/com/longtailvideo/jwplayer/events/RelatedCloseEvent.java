package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's RelatedCloseEvent (the SDK is not served): the event of the
 * related videos closed. It holds what it is given.
 */
public class RelatedCloseEvent {
    private final String method;

    public RelatedCloseEvent(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
