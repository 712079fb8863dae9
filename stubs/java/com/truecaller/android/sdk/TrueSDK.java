/*
 * Stand-in for the Truecaller SDK (one-tap sign-in), which is not served and needs the Truecaller app.
 * It is usable only when a profile is supplied by the system property "truecaller.profile"
 * ("firstName,lastName,phoneNumber"), which the replacement backend also reads to accept that number.
 * getUserProfile then answers the callback with that profile, posted to the main thread.
 */
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class TrueSDK {
    public static final String PROPERTY = "truecaller.profile";
    private static TrueSDK instance;
    private final TrueSdkScope scope;

    private TrueSDK(TrueSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TrueSdkScope scope) {
        instance = new TrueSDK(scope);
    }

    public static TrueSDK getInstance() {
        return instance;
    }

    private static TrueProfile profile() {
        String[] fields = System.getProperty(PROPERTY, "").split(",");
        return fields.length == 3 ? new TrueProfile(fields[0].trim(), fields[1].trim(), fields[2].trim()) : null;
    }

    /**
     * The SDK checks that the Truecaller app is installed and ready to share. Here the result is
     * true only when the property splits into exactly three comma-separated fields.
     */
    public boolean isUsable() {
        return profile() != null;
    }

    public void getUserProfile(Activity activity) {
        final TrueProfile shared = profile();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shared != null) scope.callback.onSuccessProfileShared(shared);
            else scope.callback.onFailureProfileShared(new TrueError(0));
        });
    }

    /** No Truecaller screen is opened, so no result belongs to the SDK. */
    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        return false;
    }
}
