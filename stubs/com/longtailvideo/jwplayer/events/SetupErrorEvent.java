package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's SetupErrorEvent (the SDK is not served): the event of a setup
 * that failed. It holds what it is given.
 */
public class SetupErrorEvent {
    private final String message;

    public SetupErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
