/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric): with(context, kits) starts the crash-reporting
 * kits.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    /**
     * Returns nothing here, while Fabric's with returns the Fabric instance.
     */
    public static void with(Context context, Crashlytics... kits) {
        for (Crashlytics kit : kits) {
            kit.start(context);
        }
    }
}
