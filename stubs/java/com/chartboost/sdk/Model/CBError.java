// Stand-in for Chartboost's Model.CBError error enums.
package com.chartboost.sdk.Model;

public final class CBError {

    private CBError() {
    }

    public enum CBImpressionError {
        /**
         * The only value here; Chartboost's real enum has many more error kinds.
         */
        NO_AD_FOUND
    }

    public enum CBClickError {
        URI_INVALID
    }
}
