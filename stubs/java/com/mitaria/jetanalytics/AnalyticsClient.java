/* Stand-in: a name of the maker's analytics library (see a_2); each call records an event. */
package com.mitaria.jetanalytics;

public class AnalyticsClient extends a_2 {
    private static final AnalyticsClient instance = new AnalyticsClient();

    public static AnalyticsClient getInstance() {
        return instance;
    }

    public void logEvent(String... fields) {
        a(fields);
    }

    public void logEventWithSource(String... fields) {
        a(fields);
    }
}
