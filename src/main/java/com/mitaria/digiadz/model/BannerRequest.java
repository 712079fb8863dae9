package com.mitaria.digiadz.model;

import java.util.List;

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

    public class Banner {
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
