package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's ControlsEvent (the SDK is not served): the event of the
 * controls shown or hidden. It holds what it is given.
 */
public class ControlsEvent {
    private final boolean controls;

    public ControlsEvent(boolean controls) {
        this.controls = controls;
    }

    public boolean getControls() {
        return controls;
    }
}
