/* Stand-in: a name of the maker's analytics library (see a_2); each call records an event. */
package com.mitaria.jetanalytics;

public class AnalyticsManager extends a_2 {
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void logEvent(String... fields) {
        a(fields);
    }
}
