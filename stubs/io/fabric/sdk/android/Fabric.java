package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's kit registry (crash reporting, an outside service that is not served).
 * with() sends nothing anywhere.
 */
public class Fabric {

    public static Fabric with(Context context, Kit... given) {
        return new Fabric();
    }

    /** The base type of a Fabric kit. */
    public abstract static class Kit {
    }
}
