package com.mitaria.digiadz.model;

import java.util.List;

/**
 * Bid answer for a banner: adm is its HTML.
 */
public class BannerResponse {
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
        private String adm;
        private String nurl;
        private String rurl;
        private int w;
        private int h;

        public String getAdm() {
            return adm;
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
