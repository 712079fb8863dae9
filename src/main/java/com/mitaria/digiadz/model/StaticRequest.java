package com.mitaria.digiadz.model;

import java.util.List;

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

    public class StaticAd {
        private List mimes;
        private List api;
        private List battr;
        private List btype;
        private int pos;
        private int w;
        private int h;

        public void setMimes(List mimes) {
            this.mimes = mimes;
        }

        public void setApi(List api) {
            this.api = api;
        }

        public void setBattr(List battr) {
            this.battr = battr;
        }

        public void setBtype(List btype) {
            this.btype = btype;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }
    }
}
