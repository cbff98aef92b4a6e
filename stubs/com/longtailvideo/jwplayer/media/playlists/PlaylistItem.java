package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.drm.MediaDrmCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JW Player SDK's PlaylistItem (one video of a playlist; the SDK is not served):
 * its "file" url, the alternative "sources" that have a file, and the DRM callback, which the JSON
 * does not carry.
 */
public class PlaylistItem {
    private final String file;
    private final List<MediaSource> sources;
    private final MediaDrmCallback mediaDrmCallback;

    private PlaylistItem(String file, List<MediaSource> sources, MediaDrmCallback mediaDrmCallback) {
        this.file = file;
        this.sources = sources;
        this.mediaDrmCallback = mediaDrmCallback;
    }

    public static PlaylistItem parseJson(JSONObject item) throws JSONException {
        List<MediaSource> sources = new ArrayList<>();
        JSONArray array = item.optJSONArray("sources");
        for (int i = 0; array != null && i < array.length(); i++) {
            MediaSource source = MediaSource.fromJson(array.getJSONObject(i));
            if (source.getFile() != null) {
                sources.add(source);
            }
        }
        return new PlaylistItem(item.optString("file", null), sources, null);
    }

    /** Every element must be an object. */
    public static List<PlaylistItem> listFromJson(JSONArray items) throws JSONException {
        List<PlaylistItem> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(parseJson(items.getJSONObject(i)));
        }
        return list;
    }

    public String getFile() {
        return file;
    }

    public List<MediaSource> getSources() {
        return sources;
    }

    public MediaDrmCallback getMediaDrmCallback() {
        return mediaDrmCallback;
    }

    public static class Builder {
        private String file;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(file, new ArrayList<MediaSource>(), null);
        }
    }
}
