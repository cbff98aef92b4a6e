package com.longtailvideo.jwplayer.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the JW Player SDK's PlayerEvents (the player's event bus; the SDK is not served).
 * It keeps its listeners, each once. A listener is told the box the page lays subtitles out in.
 */
public class PlayerEvents {

    public interface PlayerEventListener {
        void setSubtitlePadding(int left, int top, int width, int height);
    }

    private final Set<PlayerEventListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(PlayerEventListener listener) {
        listeners.add(listener);
    }
}
