package com.longtailvideo.jwplayer.media.ads;

/**
 * Stand-in for the JW Player SDK's AdSource (the SDK is not served): the ad client an ad event
 * names in its "client" field.
 */
public enum AdSource {
    VAST, IMA, FREEWHEEL
}
