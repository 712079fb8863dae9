/*
 * Stand-in for Crashlytics (crash reporting): once started, an uncaught exception is logged as the
 * crash report, then handed to the handler that was there before. No server is reached.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
    private static boolean started;

    public void start(Context context) {
        synchronized (Crashlytics.class) {
            if (started) return;
            started = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("Crashlytics", "crash in thread " + thread.getName(), e);
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }
}
