// Stand-in for Unity Ads' Utilities.
package com.unity3d.ads.misc;

import adstubs.MainThread;

public class Utilities {

    public static void runOnUiThread(Runnable runnable) {
        MainThread.post(runnable);
    }
}
