package com.longtailvideo.jwplayer.json;

import org.json.JSONObject;

/**
 * Stand-in for the JW Player SDK's JsonSerializable (the SDK is not served): an object that writes
 * itself as JSON for the player's page.
 */
public interface JsonSerializable {
    JSONObject toJson();
}
