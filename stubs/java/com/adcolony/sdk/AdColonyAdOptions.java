// Stand-in for AdColony's AdColonyAdOptions.
package com.adcolony.sdk;

public class AdColonyAdOptions {

    /**
     * The metadata is ignored here, unlike AdColony.
     */
    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata userMetadata) {
        return this;
    }
}
