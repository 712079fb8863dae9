package com.mitaria.digiadz.model;

import java.util.List;

/**
 * Bid answer for a video or rewarded ad: iurl is the MP4, zurl the end-card zip.
 */
public class VideoResponseBean {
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
        private String iurl;
        private String zurl;
        private String nurl;
        private String rurl;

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
    }
}
