/* Stand-in: a name of the maker's analytics library (see a_2); each call records an event. */
package com.mitaria.jetanalytics;

public class EventTracker extends a_2 {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void logEvent(String... fields) {
        a(fields);
    }
}
