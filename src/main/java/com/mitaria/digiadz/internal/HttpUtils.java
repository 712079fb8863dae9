/*
 * getDeviceIpAddress both returns an address and stores the application context that getConnType
 * needs. getConnType therefore answers 0 until getDeviceIpAddress has been called with a non-null
 * context. The two senders hand their requests to the shared Volley queue with null listeners, so
 * callers never see results or errors.
 */
package com.mitaria.digiadz.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.mitaria.digiadz.network.DigiVolleySingleton;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device network details, event uploads and impression hits. Both requests are fire and forget.
 */
public class HttpUtils {
    private static Context sAppContext;

    public static String getDeviceIpAddress(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
        try {
            // Takes the first non-loopback IPv4 address in interface enumeration order and skips
            // IPv6 addresses. A null interface list throws inside Collections.list and reaches the
            // catch, which gives the empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * OpenRTB connection type: 0 unknown, 1 ethernet, 2 wifi, 3 cellular.
     */
    public static int getConnType() {
        if (sAppContext == null) {
            return 0;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                // Any other type, such as Bluetooth or VPN, and the case of no active network,
                // fall through to 0.
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_ETHERNET:
                        return 1;
                    case ConnectivityManager.TYPE_WIFI:
                        return 2;
                    case ConnectivityManager.TYPE_MOBILE:
                        return 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Posts the body as it is to EVENTS_URL; it is not parsed, since it need not be valid JSON.
     */
    public static void uploadEventsToServer(Context context, final String body) {
        try {
            // Both listeners are null, so the reply and any error are dropped.
            StringRequest request = new StringRequest(Request.Method.POST, DigiConfig.EVENTS_URL, null, null) {
                @Override
                public String getBodyContentType() {
                    return "application/json";
                }

                @Override
                public byte[] getBody() {
                    // body must be non-null; it is encoded as UTF-8 when Volley sends the request.
                    return body.getBytes(Charset.forName("UTF-8"));
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Built when Volley sends the request, so both values hold the send time. Each
                    // is read separately, so they can differ by a millisecond.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", ConfigUtils.getAuthkey());
                    headers.put("timestamp", System.currentTimeMillis() + "");
                    headers.put("Marvels", System.currentTimeMillis() + "");
                    return headers;
                }
            };
            // A null context fails here only if the singleton does not exist yet; the catch logs
            // that failure.
            DigiVolleySingleton.getInstance(context).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendImpression(Context context, String url) {
        // The literal text null counts as no URL, as do null and the empty string.
        if (url == null || url.isEmpty() || url.equals("null")) {
            return;
        }
        try {
            DigiVolleySingleton.getInstance(context).getRequestQueue().add(new StringRequest(Request.Method.GET, url, null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
