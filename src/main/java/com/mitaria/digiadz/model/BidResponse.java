/*
 * Gson fills the private fields by reflection, so no setters exist. A key missing from the answer
 * leaves its field null, or 0 for w and h, and keys with no matching field are dropped.
 */
package com.mitaria.digiadz.model;

import java.util.List;

/**
 * Bid answer of the ad exchange, as Gson reads it: adm is a banner's HTML, zurl a creative zip (a static
 * interstitial, or a video's end card), iurl a video's MP4. BannerResponse, StaticResponseBean and
 * VideoResponseBean name it for their ad type.
 */
public class BidResponse {
    private List<Seatbid> seatbid;

    /**
     * Returns null when the answer has no seatbid, so callers must check for null before checking
     * for empty.
     */
    public List<Seatbid> getSeatbid() {
        return seatbid;
    }

    /**
     * Static nested classes, so Gson can build them without an outer instance.
     */
    public static class Seatbid {
        private List<Bid> bid;

        public List<Bid> getBid() {
            return bid;
        }
    }

    public static class Bid {
        private String adm;
        private String iurl;
        private String zurl;
        private String nurl;
        private String rurl;
        private int w;
        private int h;

        public String getAdm() {
            return adm;
        }

        public String getIurl() {
            return iurl;
        }

        public String getZurl() {
            return zurl;
        }

        public String getNurl() {
            return nurl;
        }

        public String getRurl() {
            return rurl;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
