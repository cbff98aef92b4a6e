package com.longtailvideo.jwplayer.utils;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Stand-in for the JW Player SDK's AdJsonUtils (the SDK is not served): reads the ad client and the
 * ad position of an ad event. Both fields are optional; a missing or unknown value gives null.
 */
public final class AdJsonUtils {
    private AdJsonUtils() {
    }

    /** "client": "vast", "googima" or "freewheel". */
    public static AdSource parseAdSource(JSONObject event) {
        switch (event.optString("client").toLowerCase(Locale.US)) {
            case "vast":
                return AdSource.VAST;
            case "googima":
                return AdSource.IMA;
            case "freewheel":
                return AdSource.FREEWHEEL;
            default:
                return null;
        }
    }

    /** "adposition": "pre", "mid" or "post". */
    public static AdPosition parseAdPosition(JSONObject event) {
        switch (event.optString("adposition").toLowerCase(Locale.US)) {
            case "pre":
                return AdPosition.PRE;
            case "mid":
                return AdPosition.MID;
            case "post":
                return AdPosition.POST;
            default:
                return null;
        }
    }
}
