package com.google.android.gms.gcm;

/**
 * Stand-in for GCM's client class (play-services-gcm, a push service that is not served): the
 * token scope the registration asks for.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
