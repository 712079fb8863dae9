// Stand-in for the Fyber SDK's entry point (com.fyber.Fyber): no network.
package com.fyber;

import android.app.Activity;

public class Fyber {

    private Fyber() {
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withUserId(String userId) {
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    /**
     * Starts no SDK session here, unlike Fyber.
     */
    public Settings start() {
        return new Settings();
    }

    public static class Settings {
        public void updateUserId(String userId) {
        }
    }
}
