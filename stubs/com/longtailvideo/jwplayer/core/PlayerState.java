package com.longtailvideo.jwplayer.core;

/**
 * Stand-in for the JW Player SDK's PlayerState (the SDK is not served): the states its events name,
 * upper-cased.
 */
public enum PlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE, ERROR
}
