/*
 * Its Imp can hold both a video and a rewarded object. Gson's defaults omit whichever one is left
 * unset, so one request shape serves both ad kinds.
 */
package com.mitaria.digiadz.model;

import java.util.List;

/**
 * Bid request for a video interstitial (imp.video) or a rewarded video (imp.rewarded).
 */
public class VideoRequest extends BidRequest {

    /**
     * Hides BidRequest.Imp, so videoRequest.new Imp() gives this version, whose JSON adds video or
     * rewarded to the base impression fields.
     */
    public class Imp extends BidRequest.Imp {
        private Video video;
        private Rewarded rewarded;

        public void setVideo(Video video) {
            this.video = video;
        }

        public void setRewarded(Rewarded rewarded) {
            this.rewarded = rewarded;
        }
    }

    /**
     * Every int here is written even when unset: a request that never calls setMaxduration sends
     * maxduration 0, and the same holds for bitrates, delay and size.
     */
    public class Video {
        private List mimes;
        private List api;
        private List battr;
        /**
         * protocols, delivery and playbackmethod are raw lists; each is omitted until set and then
         * written element by element.
         */
        private List protocols;
        private List delivery;
        private List playbackmethod;
        private int pos;
        private int w;
        private int h;
        private int linearity;
        private int startdelay;
        private int minduration;
        private int maxduration;
        private int maxextended;
        private int minbitrate;
        private int maxbitrate;
        private int boxingallowed;

        public void setMimes(List mimes) {
            this.mimes = mimes;
        }

        public void setApi(List api) {
            this.api = api;
        }

        public void setBattr(List battr) {
            this.battr = battr;
        }

        public void setProtocols(List protocols) {
            this.protocols = protocols;
        }

        public void setDelivery(List delivery) {
            this.delivery = delivery;
        }

        public void setPlaybackmethod(List playbackmethod) {
            this.playbackmethod = playbackmethod;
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

        public void setLinearity(int linearity) {
            this.linearity = linearity;
        }

        public void setStartdelay(int startdelay) {
            this.startdelay = startdelay;
        }

        public void setMinduration(int minduration) {
            this.minduration = minduration;
        }

        public void setMaxduration(int maxduration) {
            this.maxduration = maxduration;
        }

        public void setMaxextended(int maxextended) {
            this.maxextended = maxextended;
        }

        public void setMinbitrate(int minbitrate) {
            this.minbitrate = minbitrate;
        }

        public void setMaxbitrate(int maxbitrate) {
            this.maxbitrate = maxbitrate;
        }

        public void setBoxingallowed(int boxingallowed) {
            this.boxingallowed = boxingallowed;
        }
    }

    /**
     * No fields of its own: a Rewarded is written exactly like a Video, and only the key rewarded
     * instead of video tells them apart.
     */
    public class Rewarded extends Video {
    }
}
