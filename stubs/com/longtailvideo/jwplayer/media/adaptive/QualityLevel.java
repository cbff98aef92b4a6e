package com.longtailvideo.jwplayer.media.adaptive;

import com.longtailvideo.jwplayer.json.JsonSerializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JW Player SDK's QualityLevel (one rendition of a stream; the SDK is not served):
 * a "label", "bitrate", "width" and "height", and the player's track index. Levels order by
 * bitrate, then height; the automatic level (labelled "Auto") comes after all others.
 */
public class QualityLevel implements JsonSerializable, Comparable<QualityLevel> {
    static final String AUTO_LABEL = "Auto";

    private final String label;
    private final int bitrate;
    private final int width;
    private final int height;
    private int trackIndex = -1;

    QualityLevel(String label, int bitrate, int width, int height) {
        this.label = label;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
    }

    /** Reads the "levels" array of a levels event; the array is required. */
    public static List<QualityLevel> parseJson(JSONObject event) throws JSONException {
        JSONArray levels = event.getJSONArray("levels");
        List<QualityLevel> list = new ArrayList<>();
        for (int i = 0; i < levels.length(); i++) {
            list.add(fromJson(levels.getJSONObject(i)));
        }
        return list;
    }

    public static QualityLevel fromJson(JSONObject level) {
        return new QualityLevel(level.optString("label", null), level.optInt("bitrate"), level.optInt("width"),
                level.optInt("height"));
    }

    public String getLabel() {
        return label;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    private boolean isAuto() {
        return AUTO_LABEL.equalsIgnoreCase(label);
    }

    @Override
    public int compareTo(QualityLevel other) {
        if (isAuto() != other.isAuto()) {
            return isAuto() ? 1 : -1;
        }
        if (bitrate != other.bitrate) {
            return bitrate < other.bitrate ? -1 : 1;
        }
        return height < other.height ? -1 : (height == other.height ? 0 : 1);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("label", label).put("bitrate", bitrate).put("width", width).put("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
