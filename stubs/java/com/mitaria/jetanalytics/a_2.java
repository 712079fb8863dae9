/*
 * Stand-in for the maker's analytics library (com.mitaria.jetanalytics), which is not available here:
 * every event it is given is kept in events (in memory, readable by tests) and logged. a_2 is the core,
 * under the names the app calls: a() the instance, a(context, key, version, ids) the set-up, a(fields)
 * an event. The library's other class names extend it.
 */
package com.mitaria.jetanalytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class a_2 {
    public static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public void a(Context context, String key, String version, String[] ids) {
        Log.i("JetAnalytics", "set up, version " + version + ", ids " + Arrays.toString(ids));
    }

    public void a(String... fields) {
        events.add(fields);
        Log.i("JetAnalytics", TextUtils.join("|", fields));
    }
}
