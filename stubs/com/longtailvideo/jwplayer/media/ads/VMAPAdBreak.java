package com.longtailvideo.jwplayer.media.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JW Player SDK's VMAPAdBreak (one break of an ad schedule; the SDK is not
 * served): its "offset" ("pre", "post", a time or a percentage) and its ad "tag" url.
 */
public class VMAPAdBreak {
    private final String offset;
    private final String tag;

    private VMAPAdBreak(String offset, String tag) {
        this.offset = offset;
        this.tag = tag;
    }

    /** Every element must be an object. */
    public static List<VMAPAdBreak> listFromJson(JSONArray breaks) throws JSONException {
        List<VMAPAdBreak> list = new ArrayList<>();
        for (int i = 0; i < breaks.length(); i++) {
            JSONObject adBreak = breaks.getJSONObject(i);
            list.add(new VMAPAdBreak(adBreak.optString("offset", null), adBreak.optString("tag", null)));
        }
        return list;
    }
}
