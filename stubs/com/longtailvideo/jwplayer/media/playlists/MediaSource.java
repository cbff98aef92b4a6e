package com.longtailvideo.jwplayer.media.playlists;

import org.json.JSONObject;

/**
 * Stand-in for the JW Player SDK's MediaSource (one of the files a playlist item may play; the SDK
 * is not served): its "file" url.
 */
public class MediaSource {
    private final String file;

    private MediaSource(String file) {
        this.file = file;
    }

    static MediaSource fromJson(JSONObject source) {
        return new MediaSource(source.optString("file", null));
    }

    public String getFile() {
        return file;
    }
}
