package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the GCM registration client (play-services-iid, a push service that is not served).
 * It keeps a random id for this install and hands out a local token made of that id, the sender
 * and the scope; no server is asked.
 */
public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid";
    private static final String KEY_ID = "id";

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getId() {
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return getId() + ":" + authorizedEntity + ":" + scope;
    }
}
