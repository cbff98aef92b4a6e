package com.longtailvideo.jwplayer;

/**
 * Stand-in for the JW Player SDK's BuildFlags (the SDK is not served): only the debug flag, off.
 */
public final class BuildFlags {
    public static Boolean DEBUG = Boolean.FALSE;

    private BuildFlags() {
    }
}
