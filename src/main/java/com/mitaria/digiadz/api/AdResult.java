/*
 * Builds immutable records of ad events (type, network, status, message, timestamp, prime flag and
 * optional parameters) and turns them into JSON text. Callers configure a ResBuilder, starting
 * from an ad type and optionally a prime flag and a parameter string, then call build() to copy
 * the builder's values into the final fields. toJsonString() mixes these stored fields with
 * device, app and publisher values read from ConfigUtils at the moment it runs. jsonEscape() makes
 * the free-text fields fit inside JSON string quotes.
 */
package com.mitaria.digiadz.api;

import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.DigiConfig;
import com.mitaria.digiadz.model.DigiAdzRewarded;

/**
 * Callback argument for a Ad state change, returned in callbacks implemented by {@link IAdProvider.FetchCallback}
 */
public class AdResult {
    /**
     * Starts as a fresh reward object, but the constructor always replaces it with the builder's
     * object, which itself defaults to a new instance.
     */
    private DigiAdzRewarded digiAdzRewarded = new DigiAdzRewarded();
    final private String is_prime;
    final private String optional_param_hashMap;
    final private String eventType;
    final private String status;
    final private String adNetwork;
    final private int adType;
    final private String message;
    final private String deviceId;
    final private String packageName;
    final private String platform;
    final private String appVersion;
    final private String platformVersion;
    final private String timestamp;
    final private String usercode;
    final private String publisherid;
    final private String country;
    final private String sdkVersion;
    final private String sessionId;
    final private String ipAddress;

    /**
     * Only reachable through ResBuilder.build(); each final field takes the builder's current
     * value, and the reward object is shared by reference rather than copied.
     */
    private AdResult(ResBuilder builder) {
        this.optional_param_hashMap = builder.optional_param_hashMap;
        this.is_prime = builder.is_prime;
        this.adType = builder.adType;
        this.adNetwork = builder.adNetwork;
        this.message = builder.message;
        this.status = builder.status;
        this.deviceId = builder.deviceId;
        this.eventType = builder.eventType;
        this.timestamp = builder.timestamp;
        this.packageName = builder.packageName;
        this.publisherid = builder.publisherid;
        this.platform = builder.platform;
        this.platformVersion = builder.platformVersion;
        this.country = builder.country;
        this.appVersion = builder.appVersion;
        this.usercode = builder.publisherid;
        this.ipAddress = builder.ipAddress;
        this.sdkVersion = builder.sdkVersion;
        this.sessionId = builder.sessionId;
        this.digiAdzRewarded = builder.digiAdzRewarded;

    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public int getAdType() {
        return adType;
    }

    public String getOptional_param_hashMap() {
        return optional_param_hashMap;
    }

    public String getIs_prime() {
        return is_prime;
    }

    public DigiAdzRewarded getDigiAdzRewarded() {
        return digiAdzRewarded;
    }

    /**
     * Builds the JSON by string concatenation, and every value is emitted as a quoted string,
     * numbers included. Only adType, eventType, status, adNetwork, message, is_prime,
     * optional_param_hashMap and timestamp come from this object; device, package, publisher,
     * platform, country, app version, user code, IP and app id are fetched from ConfigUtils on
     * each call. adType is emitted as its name from DigiConfig.adAssociation rather than as the
     * number. sessionId is regenerated every time as the current millisecond time, then the device
     * id, then "_and". Only message and optional_param_hashMap pass through jsonEscape.
     */
    public String toJsonString() {
        return "{" +
                "\"adType\":" + "\"" + DigiConfig.adAssociation.get(adType) + "\"," +
                "\"eventType\":" + "\"" + eventType + "\"," +
                "\"status\":" + "\"" + status + "\"," +
                "\"adNetworkName\":" + "\"" + adNetwork + "\"," +
                "\"deviceId\":" + "\"" + ConfigUtils.getDeviceId(null) + "\"," +
                "\"message\":" + "\"" + jsonEscape(message) + "\"," +
                "\"packageName\":" + "\"" + ConfigUtils.getPackageName(null) + "\"," +
                "\"publisherId\":" + "\"" + ConfigUtils.getPublisherId() + "\"," +
                "\"platform\":" + "\"" + ConfigUtils.getPlatform() + "\"," +
                "\"platformVersion\":" + "\"" + ConfigUtils.getAndroidVersion() + "\"," +
                "\"country\":" + "\"" + ConfigUtils.getCountry() + "\"," +
                "\"appVersion\":" + "\"" + ConfigUtils.getAppVersion(null) + "\"," +
                "\"userCode\":" + "\"" + ConfigUtils.getUserCode() + "\"," +
                "\"ipAddress\":" + "\"" + ConfigUtils.getIp() + "\"," +
                "\"sdkVersion\":" + "\"" + "2.0.0" + "\"," +
                "\"sessionId\":" + "\"" + System.currentTimeMillis() + ConfigUtils.getDeviceId(null) + "_and" + "\"," +
                "\"appId\":" + "\"" + ConfigUtils.getAppId() + "\"," +
                "\"is_prime\":" + "\"" + is_prime + "\"," +
                "\"optional_param_hashMap\":" + "\"" + jsonEscape(optional_param_hashMap) + "\"," +
                "\"timeStamp\":" + "\"" + timestamp + "\"" +
                "}";
    }

    /**
     * Returns the four letters null for a null input, which toJsonString then wraps in quotes.
     * Otherwise it walks each char, backslash-escaping quote, backslash, newline, carriage return
     * and tab.
     */
    private static String jsonEscape(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Fluent builder in which each setter returns this so calls can be chained. adType is fixed at
     * construction. Fields with no setter keep their defaults, which are empty strings.
     */
    public static class ResBuilder {
        private final int adType;
        private String adNetwork = "";
        private String message = "";
        private String status = "";
        private String deviceId = "";
        private String eventType = "";
        private String timestamp = "";
        private String packageName = "";
        private String publisherid = "";
        private String platform = "";
        private String platformVersion = "";
        private String country = "";
        private String appVersion = "";
        private String usercode = "";
        private String ipAddress = "";
        private String sdkVersion = "";
        private String sessionId = "";
        /**
         * Defaults to "0", meaning not prime, when the one-argument constructor is used.
         */
        private String is_prime = "0";
        private String optional_param_hashMap = "";
        private DigiAdzRewarded digiAdzRewarded = new DigiAdzRewarded();

        public ResBuilder(int adType) {
            this.adType = adType;
        }

        /**
         * Used by the banner for prime requests; is_prime and the parameter text are stored as
         * given, so a null here reaches toJsonString as null.
         */
        public ResBuilder(int adType, String is_prime, String optional_param_hashMap) {
            this.adType = adType;
            this.is_prime = is_prime;
            this.optional_param_hashMap = optional_param_hashMap;
        }

        public ResBuilder adDigiAdzReward(DigiAdzRewarded digiAdzRewarded) {
            this.digiAdzRewarded = digiAdzRewarded;
            return this;
        }

        public ResBuilder adNetwork(String adNetwork) {
            this.adNetwork = adNetwork;
            return this;
        }

        public ResBuilder message(String message) {
            this.message = message;
            return this;
        }

        public ResBuilder status(String status) {
            this.status = status;
            return this;
        }

        public ResBuilder usercode(String usercode) {
            this.usercode = usercode;
            return this;
        }

        public ResBuilder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public ResBuilder timestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Can be called repeatedly; each call creates a new AdResult from the builder's current
         * values.
         */
        public AdResult build() {
            return new AdResult(this);
        }
    }
}
