package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's AdStartedEvent (the SDK is not served): the event of an ad that
 * starts. It holds what it is given.
 */
public class AdStartedEvent {
    private final String tag;
    private final String creativeType;

    public AdStartedEvent(String tag, String creativeType) {
        this.tag = tag;
        this.creativeType = creativeType;
    }

    public String getTag() {
        return tag;
    }

    public String getCreativeType() {
        return creativeType;
    }
}
