package com.mitaria.digiadz.model;

import java.util.List;

/**
 * Bid answer for a static interstitial: zurl is the creative zip.
 */
public class StaticResponseBean {
    private List<Seatbid> seatbid;

    public List<Seatbid> getSeatbid() {
        return seatbid;
    }

    public static class Seatbid {
        private List<Bid> bid;

        public List<Bid> getBid() {
            return bid;
        }
    }

    public static class Bid {
        private String zurl;
        private String nurl;
        private String rurl;

        public String getZurl() {
            return zurl;
        }

        public String getNurl() {
            return nurl;
        }

        public String getRurl() {
            return rurl;
        }
    }
}
