/*
 * Its Imp hides BidRequest.Imp; the StaticAd it carries adds nothing to Banner, so the
 * impression's JSON has a banner's keys under staticAd.
 */
package com.mitaria.digiadz.model;

/**
 * Bid request for a static interstitial (imp.staticAd).
 */
public class StaticRequest extends BidRequest {

    public class Imp extends BidRequest.Imp {
        private StaticAd staticAd;

        public void setStaticAd(StaticAd staticAd) {
            this.staticAd = staticAd;
        }
    }

    /** The same fields as a banner. */
    public class StaticAd extends Banner {
    }
}
