package com.longtailvideo.jwplayer.media.meta;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JW Player SDK's Metadata (the metadata a stream carries, such as ID3 tags; the
 * SDK is not served): every field of the "metadata" object, by name.
 */
public class Metadata {
    private final Map<String, Object> fields;

    private Metadata(Map<String, Object> fields) {
        this.fields = Collections.unmodifiableMap(fields);
    }

    public static Metadata parseJson(JSONObject metadata) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Iterator<String> keys = metadata.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, metadata.opt(key));
        }
        return new Metadata(fields);
    }
}
