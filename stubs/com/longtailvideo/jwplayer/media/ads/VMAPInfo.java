package com.longtailvideo.jwplayer.media.ads;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the JW Player SDK's VMAPInfo (the ad schedule an impression came from; the SDK is
 * not served): its "tag" url and its optional "adbreaks".
 */
public class VMAPInfo {
    private final String tag;
    private final List<VMAPAdBreak> adBreaks;

    private VMAPInfo(String tag, List<VMAPAdBreak> adBreaks) {
        this.tag = tag;
        this.adBreaks = adBreaks;
    }

    public static VMAPInfo parseJson(JSONObject vmap) throws JSONException {
        List<VMAPAdBreak> adBreaks = vmap.has("adbreaks")
                ? VMAPAdBreak.listFromJson(vmap.getJSONArray("adbreaks"))
                : Collections.<VMAPAdBreak>emptyList();
        return new VMAPInfo(vmap.optString("tag", null), adBreaks);
    }
}
