// Stand-in for Vungle's AdConfig.
package com.vungle.publisher;

public class AdConfig {

    /**
     * Ignored here, while Vungle passes this ID along with incentivized ad callbacks.
     */
    public void setIncentivizedUserId(String userId) {
    }
}
