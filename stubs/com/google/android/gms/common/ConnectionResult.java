package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result codes (Play services are a device service
 * that this host lacks). Only the code the app compares against.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
