/*
 * getInstance creates the queue once, from the first caller's application context; contexts passed
 * on later calls are ignored.
 */
package com.mitaria.digiadz.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.regex.Matcher;

/**
 * The SDK's one Volley queue. When the system property viplay.server is set, every request goes
 * to that server: the URL's scheme, host and port are replaced by it, the path stays.
 */
public class DigiVolleySingleton {
    private static DigiVolleySingleton sInstance;
    private final RequestQueue mRequestQueue;

    private DigiVolleySingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                // Read on every request, so setting or clearing the property takes effect from the
                // next request.
                String server = System.getProperty("viplay.server");
                if (server == null || server.isEmpty()) {
                    return originalUrl;
                }
                return originalUrl.replaceFirst("^[A-Za-z]+://[^/]*/?", Matcher.quoteReplacement(server.endsWith("/") ? server : server + "/"));
            }
        }));
    }

    public static synchronized DigiVolleySingleton getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DigiVolleySingleton(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
