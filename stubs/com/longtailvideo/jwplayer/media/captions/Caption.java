package com.longtailvideo.jwplayer.media.captions;

import com.longtailvideo.jwplayer.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Stand-in for the JW Player SDK's Caption (one text track; the SDK is not served): its "kind",
 * "label" and "default".
 */
public class Caption implements JsonSerializable {
    private CaptionType kind;
    private String label;
    private boolean isDefault;

    public void setKind(CaptionType kind) {
        this.kind = kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("kind", kind == null ? null : kind.name().toLowerCase(Locale.US)).put("label", label)
                    .put("default", isDefault);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
