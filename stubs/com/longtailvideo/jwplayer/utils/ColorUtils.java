package com.longtailvideo.jwplayer.utils;

/**
 * Stand-in for the JW Player SDK's ColorUtils (the SDK is not served): only parseColor.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * Reads "#rrggbb" or "#rgb" (the "#" optional) as 0xrrggbb, with no alpha. Anything else gives
     * the fallback.
     */
    public static int parseColor(String color, int fallback) {
        if (color == null) {
            return fallback;
        }
        String hex = color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() == 3) {
            hex = new StringBuilder().append(hex.charAt(0)).append(hex.charAt(0)).append(hex.charAt(1))
                    .append(hex.charAt(1)).append(hex.charAt(2)).append(hex.charAt(2)).toString();
        }
        return hex.matches("[0-9a-fA-F]{6}") ? Integer.parseInt(hex, 16) : fallback;
    }
}
