package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's AdErrorEvent (the SDK is not served): the event of an ad that
 * failed. It holds what it is given.
 */
public class AdErrorEvent {
    private final String tag;
    private final String message;

    public AdErrorEvent(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
