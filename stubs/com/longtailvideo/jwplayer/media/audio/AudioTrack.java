/*
 * Reads each object of an event's required "tracks" array into a track through its setters,
 * missing strings as null and missing flags as false; toJson writes the five fields back under the
 * same keys.
 */
package com.longtailvideo.jwplayer.media.audio;

import com.longtailvideo.jwplayer.json.JsonSerializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JW Player SDK's AudioTrack (one audio rendition; the SDK is not served): its
 * "name", "language", "groupid", "autoselect" and "defaulttrack".
 */
public class AudioTrack implements JsonSerializable {
    private String name;
    private String language;
    private String groupId;
    private boolean autoSelect;
    private boolean defaultTrack;

    /** Reads the "tracks" array of an audio tracks event; the array is required. */
    public static List<AudioTrack> parseJson(JSONObject event) throws JSONException {
        JSONArray tracks = event.getJSONArray("tracks");
        List<AudioTrack> list = new ArrayList<>();
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject json = tracks.getJSONObject(i);
            AudioTrack track = new AudioTrack();
            track.setName(json.optString("name", null));
            track.setLanguage(json.optString("language", null));
            track.setGroupId(json.optString("groupid", null));
            track.setAutoSelect(json.optBoolean("autoselect"));
            track.setDefaultTrack(json.optBoolean("defaulttrack"));
            list.add(track);
        }
        return list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public void setDefaultTrack(boolean defaultTrack) {
        this.defaultTrack = defaultTrack;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name).put("language", language).put("groupid", groupId)
                    .put("autoselect", autoSelect).put("defaulttrack", defaultTrack);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
