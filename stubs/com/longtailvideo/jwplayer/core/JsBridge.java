package com.longtailvideo.jwplayer.core;

/**
 * Stand-in for the JW Player SDK's JsBridge (the link to the player's JavaScript page; the SDK is
 * not served). No page is run here; whoever plays one implements this.
 */
public interface JsBridge {
    void executeJavascript(String script);
}
