package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's SharingClickEvent (the SDK is not served): the event of a click
 * on sharing. It holds what it is given.
 */
public class SharingClickEvent {
    private final String method;

    public SharingClickEvent(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
