package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's ReadyEvent (the SDK is not served): the event of a player that
 * finished its setup. It holds what it is given.
 */
public class ReadyEvent {
    private final double setupTime;

    public ReadyEvent(double setupTime) {
        this.setupTime = setupTime;
    }

    public double getSetupTime() {
        return setupTime;
    }
}
