/*
 * Every field is public, static and mutable, so any code can repoint an endpoint, and later reads
 * see the new value.
 */
package com.mitaria.digiadz.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Endpoints of the ad server. The segregator and config answers replace them at start-up.
 */
public class DigiConfig {
    /**
     * Only the string is kept here; nothing in this class reads it.
     */
    public static String BUILD_ENVIRONMENT = "prod";
    public static String REGISTER_URL = "https://api.adnetwork.example/sdk/register/1.0";
    public static String CONFIG_URL_START = "https://api.adnetwork.example/sdk/config/1.0";
    public static String EVENTS_URL = "https://analytics.adnetwork.example/analytics/events/1.0";
    public static String BID_URL = "https://exchange.adnetwork.example/exchange/bid/1.0";

    /** Ad type code to the name sent in events; the names are those of the config's ad types. */
    public static Map<Integer, String> adAssociation = new HashMap<>();

    static {
        // Filled once when the class loads; a code with no entry makes get return null.
        adAssociation.put(11, "register");
        adAssociation.put(13, "config");
        adAssociation.put(23, "static");
        adAssociation.put(46, "video");
        adAssociation.put(59, "banner");
        adAssociation.put(77, "incentivized");
    }
}
