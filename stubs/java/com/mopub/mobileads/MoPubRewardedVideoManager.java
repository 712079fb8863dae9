// Stand-in for MoPub's MoPubRewardedVideoManager, for its RequestParameters.
package com.mopub.mobileads;

import android.location.Location;

public class MoPubRewardedVideoManager {

    public static final class RequestParameters {
        public RequestParameters(String keywords, Location location, String customerId) {
        }
    }
}
