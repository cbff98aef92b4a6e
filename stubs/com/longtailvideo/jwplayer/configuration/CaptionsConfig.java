package com.longtailvideo.jwplayer.configuration;

/**
 * Stand-in for the JW Player SDK's CaptionsConfig (the captions style; the SDK is not served).
 * Colours are "#rrggbb" strings, opacities percentages, the edge style "none", "dropshadow" or
 * "uniform". The Builder gives white 15 dp text on a 75% black background, no window, no edge.
 */
public class CaptionsConfig {
    private final String color;
    private final int fontOpacity;
    private final int fontSize;
    private final String backgroundColor;
    private final int backgroundOpacity;
    private final String windowColor;
    private final int windowOpacity;
    private final String edgeStyle;

    private CaptionsConfig(Builder builder) {
        color = builder.color;
        fontOpacity = builder.fontOpacity;
        fontSize = builder.fontSize;
        backgroundColor = builder.backgroundColor;
        backgroundOpacity = builder.backgroundOpacity;
        windowColor = builder.windowColor;
        windowOpacity = builder.windowOpacity;
        edgeStyle = builder.edgeStyle;
    }

    public String getColor() {
        return color;
    }

    public int getFontOpacity() {
        return fontOpacity;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundOpacity() {
        return backgroundOpacity;
    }

    public String getWindowColor() {
        return windowColor;
    }

    public int getWindowOpacity() {
        return windowOpacity;
    }

    public String getEdgeStyle() {
        return edgeStyle;
    }

    public static class Builder {
        private String color = "#ffffff";
        private int fontOpacity = 100;
        private int fontSize = 15;
        private String backgroundColor = "#000000";
        private int backgroundOpacity = 75;
        private String windowColor = "#000000";
        private int windowOpacity = 0;
        private String edgeStyle = "none";

        public CaptionsConfig build() {
            return new CaptionsConfig(this);
        }
    }
}
