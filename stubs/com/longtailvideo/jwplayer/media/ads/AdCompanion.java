package com.longtailvideo.jwplayer.media.ads;

import org.json.JSONObject;

/**
 * Stand-in for the JW Player SDK's AdCompanion (a companion banner shown beside an ad; the SDK is
 * not served): its "resource" url, "type", "width", "height" and "click" url.
 */
public class AdCompanion {
    private final String resource;
    private final String type;
    private final int width;
    private final int height;
    private final String click;

    private AdCompanion(String resource, String type, int width, int height, String click) {
        this.resource = resource;
        this.type = type;
        this.width = width;
        this.height = height;
        this.click = click;
    }

    public static AdCompanion parseJson(JSONObject companion) {
        return new AdCompanion(companion.optString("resource", null), companion.optString("type", null),
                companion.optInt("width"), companion.optInt("height"), companion.optString("click", null));
    }
}
