package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for the Crashlytics kit (crash reporting, an outside service that is not served).
 * It reports nothing.
 */
public class Crashlytics extends Fabric.Kit {
}
