package com.longtailvideo.jwplayer.events;

/**
 * Stand-in for the JW Player SDK's ControlsEvent (the SDK is not served): the event of the controls
 * shown or hidden. Nothing here reads it, so it keeps nothing.
 */
public class ControlsEvent {

    public ControlsEvent(boolean controls) {
    }
}
