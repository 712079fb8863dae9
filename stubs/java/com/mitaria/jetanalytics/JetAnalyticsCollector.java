/* Stand-in: a name of the maker's analytics library (see a_2); each call records an event. */
package com.mitaria.jetanalytics;

public class JetAnalyticsCollector extends a_2 {
    private static final JetAnalyticsCollector instance = new JetAnalyticsCollector();

    public static JetAnalyticsCollector getInstance() {
        return instance;
    }

    public void setClickEvent(String... fields) {
        a(fields);
    }
}
