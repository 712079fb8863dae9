/*
 * Gson-mapped model of the configuration response: a code, status and message, plus a Data block
 * holding a Loader and a list of Networks. The Loader carries app credentials, a bid URL, load and
 * retry limits, and an Adtypes object that groups per-format lists of network entries. The five
 * entry classes have the same fields, and each orders by score descending, so sorting a list puts
 * the highest-scored network first. JSON keys follow field names unless @SerializedName gives
 * another. Keys absent from the response leave fields at null, 0 or false.
 */
package com.mitaria.digiadz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigBean{
    private String code;
    private String status;
    private String message;
    /**
     * Null when the response carries no "data" key, so callers must check it before reaching the
     * loader or networks.
     */
    private Data data;

    public String getCode(){
        return this.code;
    }
    public void setCode(String code){
        this.code = code;
    }
    public String getStatus(){
        return this.status;
    }
    public void setStatus(String status){
        this.status = status;
    }
    public String getMessage(){
        return this.message;
    }
    public void setMessage(String message){
        this.message = message;
    }
    public Data getData(){
        return this.data;
    }
    public void setData(Data data){
        this.data = data;
    }

    /**
     * Either member may be null if its key is missing from the response.
     */
    public class Data
    {
        private Loader loader;
        private ArrayList<Network> networks;
        public Loader getLoader(){
            return this.loader;
        }
        public void setLoader(Loader loader){
            this.loader = loader;
        }
        public ArrayList<Network> getNetworks(){
            return this.networks;
        }
        public void setNetworks(ArrayList<Network> networks){
            this.networks = networks;
        }
    }
    /**
     * One network's on/off switch together with its own settings block.
     */
    public class Network
    {
        private String name;
        private boolean enabled;
        /**
         * No concrete type is declared, so Gson fills this with its generic values, such as maps
         * for objects, lists for arrays, strings, and doubles for numbers. Readers must cast to
         * match.
         */
        private Object data;
        public String getName(){
            return this.name;
        }
        public void setName(String name){
            this.name = name;
        }
        public boolean getEnabled(){
            return this.enabled;
        }
        public void setEnabled(boolean enabled){
            this.enabled = enabled;
        }
        public Object getData(){
            return this.data;
        }
        public void setData(Object data){
            this.data = data;
        }
    }

    public class Loader
    {
        private boolean afe;
        /**
         * The response uses snake_case for "app_id" and "auth_key", and these annotations bind
         * them to camelCase fields. digiadz_bid_url and prime_retry_counter instead keep the JSON
         * names as field names.
         */
        @SerializedName("app_id")
        private String appId;
        @SerializedName("auth_key")
        private String authkey;
        private Adtypes adtypes;
        private String digiadz_bid_url;
        /**
         * Both counters are plain ints, so a response without them reads as 0, not as unset.
         */
        private int maxLoad;
        private int prime_retry_counter;

        public int getPrime_retry_counter(){
            return this.prime_retry_counter;
        }
        public void setPrime_retry_counter(int prime_retry_counter){
            this.prime_retry_counter = prime_retry_counter;
        }
        public String getDigiadz_bid_url(){
            return this.digiadz_bid_url;
        }
        public void setDigiadz_bid_url(String digiadz_bid_url){
            this.digiadz_bid_url = digiadz_bid_url;
        }
        public boolean getAfe(){
            return this.afe;
        }
        public void setAfe(boolean afe){
            this.afe = afe;
        }
        public String getAppId(){
            return this.appId;
        }
        public void setAppId(String app_id){
            this.appId = app_id;
        }
        public String getAuthkey(){
            return this.authkey;
        }
        public void setAuthkey(String authkey){
            this.authkey = authkey;
        }
        public Adtypes getAdtypes(){
            return this.adtypes;
        }
        public void setAdtypes(Adtypes adtypes){
            this.adtypes = adtypes;
        }
        public int getMaxLoad(){
            return this.maxLoad;
        }
        public void setMaxLoad(int maxLoad){
            this.maxLoad = maxLoad;
        }

    }

    /**
     * A format missing from the response is a null list rather than an empty one, so loops over
     * any getter must check for null first.
     */
    public class Adtypes
    {
        private ArrayList<Incentivized> incentivized;
        private ArrayList<Video> video;
        private ArrayList<Banner> banner;
        /**
         * No annotation is present, so the JSON key must be "natives".
         */
        private ArrayList<Native> natives;
        /**
         * "static" is a Java keyword and cannot be a field name, so the annotation binds that key
         * to this field, which is exposed as getStatic and setStatic.
         */
        @SerializedName("static")
        private ArrayList<StaticAds> _staticAds;
        public ArrayList<Incentivized> getIncentivized(){
            return this.incentivized;
        }
        public void setIncentivized(ArrayList<Incentivized> incentivized){
            this.incentivized = incentivized;
        }
        public ArrayList<Video> getVideo(){
            return this.video;
        }
        public void setVideo(ArrayList<Video> video){
            this.video = video;
        }
        public ArrayList<Banner> getBanner(){
            return this.banner;
        }
        public void setBanner(ArrayList<Banner> banner){
            this.banner = banner;
        }
        public ArrayList<Native> getNatives(){
            return this.natives;
        }
        public void setNatives(ArrayList<Native> natives){
            this.natives = natives;
        }
        public ArrayList<StaticAds> getStatic(){
            return this._staticAds;
        }
        public void setStatic(ArrayList<StaticAds> _static){
            this._staticAds = _static;
        }
    }
    /**
     * Entry for one network in the incentivized list: its name, load, ttl and ranking score.
     */
    public class Incentivized implements Comparable<Incentivized> {
        private String network;
        private int load;
        private int ttl;
        private int score;
        public String getNetwork(){
            return this.network;
        }
        public void setNetwork(String network){
            this.network = network;
        }
        public int getLoad(){
            return this.load;
        }
        public void setLoad(int load){
            this.load = load;
        }
        public int getTtl(){
            return this.ttl;
        }
        public void setTtl(int ttl){
            this.ttl = ttl;
        }
        public int getScore(){
            return this.score;
        }
        public void setScore(int score){
            this.score = score;
        }

        /**
         * The operands are swapped against natural order, so a higher score sorts first. For
         * example, a(score 5).compareTo(b(score 3)) is Double.compare(3, 5) = -1, so a comes
         * before b. Equal scores give 0 and keep their input order under the stable
         * Collections.sort.
         */
        public int compareTo(Incentivized i1){
            return Double.compare(i1.score, this.score);
        }
    }
    /**
     * Same shape as Incentivized, used for the video list.
     */
    public class Video implements Comparable<Video> {
        private String network;
        private int load;
        private int ttl;
        private int score;
        public String getNetwork(){
            return this.network;
        }
        public void setNetwork(String network){
            this.network = network;
        }
        public int getLoad(){
            return this.load;
        }
        public void setLoad(int load){
            this.load = load;
        }
        public int getTtl(){
            return this.ttl;
        }
        public void setTtl(int ttl){
            this.ttl = ttl;
        }
        public int getScore(){
            return this.score;
        }
        public void setScore(int score){
            this.score = score;
        }

        /**
         * Widening int scores to double is exact, so this gives the same descending order an int
         * comparison would.
         */
        public int compareTo(Video i1){
            return Double.compare(i1.score, this.score);
        }
    }
    /**
     * Same shape as Incentivized, used for the banner list.
     */
    public class Banner implements Comparable<Banner> {
        private String network;
        private int load;
        private int ttl;
        private int score;
        public String getNetwork(){
            return this.network;
        }
        public void setNetwork(String network){
            this.network = network;
        }
        public int getLoad(){
            return this.load;
        }
        public void setLoad(int load){
            this.load = load;
        }
        public int getTtl(){
            return this.ttl;
        }
        public void setTtl(int ttl){
            this.ttl = ttl;
        }
        public int getScore(){
            return this.score;
        }
        public void setScore(int score){
            this.score = score;
        }

        /**
         * Descending by score, like the other entry types, so the first element after sorting has
         * the highest score.
         */
        public int compareTo(Banner i1){
            return Double.compare(i1.score, this.score);
        }
    }
    /**
     * Same shape as Incentivized, filled from the "natives" list.
     */
    public class Native implements Comparable<Native> {
        private String network;
        private int load;
        private int ttl;
        private int score;
        public String getNetwork(){
            return this.network;
        }
        public void setNetwork(String network){
            this.network = network;
        }
        public int getLoad(){
            return this.load;
        }
        public void setLoad(int load){
            this.load = load;
        }
        public int getTtl(){
            return this.ttl;
        }
        public void setTtl(int ttl){
            this.ttl = ttl;
        }
        public int getScore(){
            return this.score;
        }
        public void setScore(int score){
            this.score = score;
        }

        /**
         * Descending by score; ties compare as 0.
         */
        public int compareTo(Native i1){
            return Double.compare(i1.score, this.score);
        }
    }
    /**
     * Same shape as Incentivized, filled from the "static" list.
     */
    public class StaticAds implements Comparable<StaticAds> {
        private String network;
        private int load;
        private int ttl;
        private int score;
        public String getNetwork(){
            return this.network;
        }
        public void setNetwork(String network){
            this.network = network;
        }
        public int getLoad(){
            return this.load;
        }
        public void setLoad(int load){
            this.load = load;
        }
        public int getTtl(){
            return this.ttl;
        }
        public void setTtl(int ttl){
            this.ttl = ttl;
        }
        public int getScore(){
            return this.score;
        }
        public void setScore(int score){
            this.score = score;
        }

        /**
         * Descending by score, so sorting the static list puts its best-scored network first.
         */
        public int compareTo(StaticAds i1){
            return Double.compare(i1.score, this.score);
        }
    }
}
