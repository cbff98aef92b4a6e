package com.longtailvideo.jwplayer.media.ads;

/**
 * Stand-in for the JW Player SDK's AdPosition (the SDK is not served): where an ad break plays, as
 * an ad event names it in its "adposition" field.
 */
public enum AdPosition {
    PRE, MID, POST
}
