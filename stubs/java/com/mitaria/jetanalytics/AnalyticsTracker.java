/* Stand-in: a name of the maker's analytics library (see a_2); each call records an event. */
package com.mitaria.jetanalytics;

import android.content.Context;

public class AnalyticsTracker extends a_2 {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String event, String[] fields) {
        String[] all = new String[fields.length + 1];
        all[0] = event;
        System.arraycopy(fields, 0, all, 1, fields.length);
        a(all);
    }

    public void trackEvent(String... fields) {
        a(fields);
    }

    public void logEvent(String... fields) {
        a(fields);
    }
}
