/*
 * Its Imp hides BidRequest.Imp, so bannerRequest.new Imp() yields the version that carries a
 * banner.
 */
package com.mitaria.digiadz.model;

/**
 * Bid request for a banner (imp.banner).
 */
public class BannerRequest extends BidRequest {

    public class Imp extends BidRequest.Imp {
        private Banner banner;

        public void setBanner(Banner banner) {
            this.banner = banner;
        }
    }
}
