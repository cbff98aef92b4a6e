package com.longtailvideo.jwplayer.media.captions;

/**
 * Stand-in for the JW Player SDK's CaptionType (the kind of a text track; the SDK is not served).
 */
public enum CaptionType {
    CAPTIONS
}
