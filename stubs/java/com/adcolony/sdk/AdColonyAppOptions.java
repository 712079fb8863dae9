// Stand-in for AdColony's AdColonyAppOptions.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    /**
     * The user id is dropped here, unlike AdColony.
     */
    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }
}
