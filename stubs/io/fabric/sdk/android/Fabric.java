package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's kit registry (crash reporting, an outside service that is not served).
 * with() keeps the kits it is given and sends nothing anywhere.
 */
public class Fabric {

    private static Kit[] kits = new Kit[0];

    public static Fabric with(Context context, Kit... given) {
        kits = given;
        return new Fabric();
    }

    /** The base type of a Fabric kit. */
    public abstract static class Kit {
    }
}
