/*
 * Callers build a tree of objects through setters, and the whole request is turned into JSON.
 * There are no getters because only Gson reads the fields. With Gson's default settings, object
 * and String fields left unset are omitted from the JSON, while int, float and double fields are
 * always written, as 0 when never set. The raw List fields accept any element type, and Gson
 * writes each element by its runtime class.
 */
package com.mitaria.digiadz.model;

import java.util.List;

/**
 * OpenRTB-style bid request sent to the ad exchange; StaticRequest, VideoRequest and BannerRequest
 * add their own impression. Serialized with Gson, so the field names are the JSON names. The nested
 * classes are inner classes: callers create them as request.new App().
 */
public class BidRequest {
    private String id;
    private int at;
    private App app;
    private Device device;
    /**
     * Raw list: an element that is a subclass Imp, such as BannerRequest.Imp, is written with its
     * own fields as well as id, tagid, bidfloor and instl.
     */
    private List imp;
    /**
     * badv and bcat are raw lists: an empty list is written as [], while an unset one is omitted.
     */
    private List badv;
    private List bcat;
    private Ext ext;
    private User user;

    public void setId(String id) {
        this.id = id;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setImp(List imp) {
        this.imp = imp;
    }

    public void setBadv(List badv) {
        this.badv = badv;
    }

    public void setBcat(List bcat) {
        this.bcat = bcat;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * An inner class holds a hidden reference to its request, so it can only be built from an
     * existing request; Gson leaves that synthetic reference out of the JSON.
     */
    public class App {
        private String id;
        private String name;
        private String bundle;
        private String storeurl;
        private String ver;
        private List cat;
        private Publisher publisher;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public void setStoreurl(String storeurl) {
            this.storeurl = storeurl;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public void setCat(List cat) {
            this.cat = cat;
        }

        public void setPublisher(Publisher publisher) {
            this.publisher = publisher;
        }
    }

    /**
     * Written nested inside app, as app.publisher, with only the fields that were set.
     */
    public class Publisher {
        private String id;
        private String name;
        private String domain;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }

    /**
     * connectiontype takes the 0 to 3 codes that HttpUtils.getConnType returns. scale and
     * freebytes match the types of ConfigUtils.getDeviceDpi and getDeviceFreeBytes, and freebytes
     * is already a string.
     */
    public class Device {
        private String ua;
        private String ip;
        private String ifa;
        private String make;
        private String model;
        private String os;
        private String osv;
        private String language;
        /**
         * A String here, so it is written as a JSON string, not a number.
         */
        private String devicetype;
        private int connectiontype;
        private int dnt;
        private int js;
        private int orientation;
        private float scale;
        private String freebytes;
        /**
         * Nested under device in the JSON, not at the top level of the request.
         */
        private Geo geo;

        public void setUa(String ua) {
            this.ua = ua;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIfa(String ifa) {
            this.ifa = ifa;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public void setConnectiontype(int connectiontype) {
            this.connectiontype = connectiontype;
        }

        public void setDnt(int dnt) {
            this.dnt = dnt;
        }

        public void setJs(int js) {
            this.js = js;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setFreebytes(String freebytes) {
            this.freebytes = freebytes;
        }

        public void setGeo(Geo geo) {
            this.geo = geo;
        }
    }

    /**
     * lat and lon are doubles, so a Geo set without coordinates still reports 0.0, 0.0, a real
     * point, rather than no location.
     */
    public class Geo {
        private double lat;
        private double lon;
        private String country;
        private String region;
        private String metro;
        private String city;
        private String zip;

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setMetro(String metro) {
            this.metro = metro;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }
    }

    /**
     * Base impression: the subclasses in StaticRequest, VideoRequest and BannerRequest add the ad
     * object, and Gson writes these four fields for them too.
     */
    public class Imp {
        private String id;
        private String tagid;
        /**
         * Whole numbers only, so a floor such as 0.25 cannot be expressed; an unset floor is sent
         * as 0.
         */
        private int bidfloor;
        /**
         * instl follows OpenRTB: 1 marks an interstitial, and 0, the unset value, does not.
         */
        private int instl;

        public void setId(String id) {
            this.id = id;
        }

        public void setTagid(String tagid) {
            this.tagid = tagid;
        }

        public void setBidfloor(int bidfloor) {
            this.bidfloor = bidfloor;
        }

        public void setInstl(int instl) {
            this.instl = instl;
        }
    }

    /**
     * Written under ext, with keys exactly as the field names, mixing camel case and underscores
     * (sdkType, is_prime).
     */
    public class Ext {
        private String publisherid;
        private String mode;
        private String advertiserid;
        private String adgroupid;
        private String adspaceid;
        private String adrequestid;
        private String sdkType;
        private String sdkVersion;
        private List sdkApi;
        private List extraparam;
        private int coppa;
        private int qagmediarating;
        private int is_prime;
        /**
         * A String, not a map: whatever is set is written as one JSON string, so a map must be
         * serialized beforehand and the server receives text.
         */
        private String optional_param_hashMap;

        public void setPublisherid(String publisherid) {
            this.publisherid = publisherid;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setAdvertiserid(String advertiserid) {
            this.advertiserid = advertiserid;
        }

        public void setAdgroupid(String adgroupid) {
            this.adgroupid = adgroupid;
        }

        public void setAdspaceid(String adspaceid) {
            this.adspaceid = adspaceid;
        }

        public void setAdrequestid(String adrequestid) {
            this.adrequestid = adrequestid;
        }

        public void setSdkType(String sdkType) {
            this.sdkType = sdkType;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public void setSdkApi(List sdkApi) {
            this.sdkApi = sdkApi;
        }

        public void setExtraparam(List extraparam) {
            this.extraparam = extraparam;
        }

        public void setCoppa(int coppa) {
            this.coppa = coppa;
        }

        public void setQagmediarating(int qagmediarating) {
            this.qagmediarating = qagmediarating;
        }

        public void setIs_prime(int is_prime) {
            this.is_prime = is_prime;
        }

        public void setOptional_param_hashMap(String optional_param_hashMap) {
            this.optional_param_hashMap = optional_param_hashMap;
        }
    }

    /**
     * yob is an int, so an unset year of birth is sent as 0.
     */
    public class User {
        private String id;
        private String gender;
        private int yob;

        public void setId(String id) {
            this.id = id;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setYob(int yob) {
            this.yob = yob;
        }
    }

    /** A banner impression (also the fields of a static interstitial). */
    public class Banner {
        private List mimes;
        private List api;
        private List battr;
        private List btype;
        private int pos;
        /**
         * pos, w and h default to 0 when unset, so a banner of unknown size is sent as 0 by 0.
         */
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
