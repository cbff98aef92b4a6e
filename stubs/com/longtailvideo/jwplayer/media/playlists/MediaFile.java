package com.longtailvideo.jwplayer.media.playlists;

import org.json.JSONObject;

/**
 * Stand-in for the JW Player SDK's MediaFile (the file an ad played; the SDK is not served): its
 * "file" url and "type". A missing object gives null.
 */
public class MediaFile {
    private final String file;
    private final String type;

    private MediaFile(String file, String type) {
        this.file = file;
        this.type = type;
    }

    public static MediaFile fromJson(JSONObject mediaFile) {
        if (mediaFile == null) {
            return null;
        }
        return new MediaFile(mediaFile.optString("file", null), mediaFile.optString("type", null));
    }
}
