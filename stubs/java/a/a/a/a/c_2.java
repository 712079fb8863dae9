/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric, a.a.a.a.c_2 as the app calls it): a(context, kits)
 * is Fabric.with, which starts the crash-reporting kits.
 */
package a.a.a.a;

import android.content.Context;

public class c_2 {
    public static void a(Context context, com.crashlytics.android.a_2... kits) {
        for (com.crashlytics.android.a_2 kit : kits) {
            kit.start(context);
        }
    }
}
