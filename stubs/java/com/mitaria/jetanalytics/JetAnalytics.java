/* Stand-in: a name of the maker's analytics library (see a_2); each call records an event. */
package com.mitaria.jetanalytics;

public class JetAnalytics extends a_2 {
    private static final JetAnalytics instance = new JetAnalytics();

    public static JetAnalytics getInstance() {
        return instance;
    }

    public static JetAnalytics getAnalytics() {
        return instance;
    }

    public void custom(String... fields) {
        a(fields);
    }

    public void logEvent(String... fields) {
        a(fields);
    }

    public void onCustomEvent(String... fields) {
        a(fields);
    }

    public void setJetEvent(String... fields) {
        a(fields);
    }
}
