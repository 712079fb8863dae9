// Stand-in for ironSource's IntegrationHelper.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {

    /**
     * Does nothing here, unlike ironSource, which logs whether each network is integrated.
     */
    public static void validateIntegration(Activity activity) {
    }
}
