/*
 * Replacement for the app's backend (api/ApiService2): answers computed from stubs/data/catalog.json
 * and the state it keeps (one-time codes, users, profiles, engagements, tunes, feedback), plus the
 * catalog's placeholder media and help pages. Billing answers unpaid: only a test's own call
 * (markSubscribed, markPaid) makes a number subscribed or a tune paid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    private final StubServer server;
    public final JsonObject catalog;
    /** The catalog's "config", read at every app/start: a test may change it (version, force_update, maintenance, blockApps, publisher_id). */
    public final JsonObject config;
    /** Pending one-time code per mobile number. */
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    /** User code per mobile number. */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** Text parts of the profile updates received, per user code. */
    public final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    public final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    /** Tunes a user has set or bought (from download engagements): user code → content id → date. */
    public final Map<String, Map<String, String>> tunes = new ConcurrentHashMap<>();
    /** Subscription start date per user code or number; set only by markSubscribed. */
    public final Map<String, String> subscribed = new ConcurrentHashMap<>();
    /** "userCodeOrNumber/contentId" of the tunes a test marked paid. */
    public final Set<String> paid = ConcurrentHashMap.newKeySet();
    public final List<JsonObject> engagements = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> devices = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> cancels = Collections.synchronizedList(new ArrayList<JsonObject>());

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, JsonObject> stores = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> pages = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> portlets = new LinkedHashMap<>();
    private final Map<String, JsonObject> contents = new LinkedHashMap<>();
    private final byte[] thumb;
    private final byte[] video;

    Backend(StubServer server) throws IOException {
        this.server = server;
        catalog = JsonParser.parseString(new String(StubServer.data("catalog.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        config = catalog.getAsJsonObject("config");
        thumb = StubServer.data("thumb.png");
        video = StubServer.data("video.mp4");
        for (JsonElement s : catalog.getAsJsonArray("stores")) {
            JsonObject store = s.getAsJsonObject();
            stores.put(store.get("store_id").getAsInt(), store);
            for (JsonElement p : store.getAsJsonArray("pages")) {
                JsonObject page = p.getAsJsonObject();
                page.add("store_id", store.get("store_id"));
                pages.put(page.get("page_id").getAsInt(), page);
            }
        }
        for (JsonElement p : catalog.getAsJsonArray("portlets")) portlets.put(p.getAsJsonObject().get("portlet_id").getAsInt(), p.getAsJsonObject());
        for (JsonElement c : catalog.getAsJsonArray("contents")) contents.put(c.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject());
        for (JsonObject page : pages.values()) {
            if (!page.has("portlets")) continue;
            for (JsonElement id : page.getAsJsonArray("portlets")) {
                JsonObject portlet = portlets.get(id.getAsInt());
                portlet.add("page_id", page.get("page_id"));
                for (JsonElement c : portlet.getAsJsonArray("contents")) {
                    if (!contents.get(c.getAsString()).has("portlet_id")) contents.get(c.getAsString()).add("portlet_id", portlet.get("portlet_id"));
                }
            }
        }
        api("app/start_1_0", this::start);
        api("store/get_1_0", r -> ok("Success", obj("groups", arr(obj("sub_groups", arr(obj("stores", storeList())))))));
        api("store/getStorePages_1_0", this::storePages);
        api("portlet/getPagePortlets_1_0", this::pagePortlets);
        api("portlet/getPortletDetails_1_0", this::portletDetails);
        api("search/globalSearch_1_0", this::search);
        api("customContent/likeShareComment_1_0", this::engage);
        api("login/custom_1_0", this::requestOtp);
        api("login/verifyOtp_1_0", this::verifyOtp);
        api("login/trueCaller_1_0", r -> truecallerVerified(str(r, "mobile")) ? login(str(r, "mobile"), r) : fail(400, "Truecaller verification failed"));
        api("login/registerDeviceId_1_0", r -> { devices.add(r); return ok("Device registered", null); });
        api("feedback/postFeedback_1_0", r -> { feedback.add(r); return ok("Thanks for your feedback", null); });
        api("inApp/status_1_1", this::status);
        api("inApp/plans_1_1", this::plans);
        api("inApp/getAlacartePlans_1_1", this::alacarte);
        api("inApp/subscribe_1_1", this::subscribe);
        api("inApp/eventStatus_1_0", r -> isPaid(str(r, "userCode"), str(r, "contentId"))
                ? ok("Payment successful", obj("subscription_status", "subscribed"))
                : ok("Payment not completed", obj("subscription_status", "failed")));
        api("inApp/unsubscribe_1_1", this::unsubscribe);
        api("inApp/getUserSubscriptionHistory_1_0", this::history);
        server.route("/profile/updateProfile_1_0", r -> StubServer.Reply.json(updateProfile(r).toString()));
        server.route("/media/", this::media);
        server.route("/web/", this::web);
    }

    /** The code last sent to this number and not yet used. */
    public String otpFor(String number) {
        return otps.get(number);
    }

    /** Test-only: the billing provider reports this user code or number subscribed. */
    public void markSubscribed(String userCodeOrNumber) {
        subscribed.put(userCodeOrNumber, LocalDate.now().toString());
    }

    /** Test-only: the purchase of this tune by this user code or number is reported paid. */
    public void markPaid(String userCodeOrNumber, String contentId) {
        paid.add(userCodeOrNumber + "/" + contentId);
    }

    private void api(String path, Function<JsonObject, JsonObject> handler) {
        server.route("/" + path, r -> {
            JsonElement body = r.body.length == 0 ? null : JsonParser.parseString(r.text());
            return StubServer.Reply.json(handler.apply(body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()).toString());
        });
    }

    private JsonObject start(JsonObject r) {
        JsonObject c = config;
        JsonElement publisher = c.get("publisher_id");
        boolean ads = publisher != null && !publisher.isJsonNull();
        JsonObject billing = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("billing").entrySet()) {
            JsonArray v = e.getValue().getAsJsonArray();
            billing.add(e.getKey(), obj("subscription", v.get(0), "recharge", v.get(1), "service", v.get(2)));
        }
        return ok("Success", obj("app_subscription_pkg_id", c.get("app_subscription_pkg_id"), "superStoreId", c.get("superStoreId"),
                "support_email", c.get("support_email"),
                "helpUrls", obj("privacy_url", web("privacy"), "faq_url", web("faq"), "terms_url", web("terms"), "refer_and_earn_know_more_url", ""),
                "splashPoweredBy", obj("Text", c.get("powered_by")),
                "version", obj("android", c.get("version"), "force_update", c.get("force_update"), "update_text", c.get("update_text")),
                "force_update_country_list", 0,
                "analyticsDetail", obj("analytics_authorization", "key=local", "isSmsEnable", "0", "isContactEnable", "0"),
                "maintenanceSettings", obj("MaintenanceFlag", c.get("maintenance"), "MaintenanceMessage", c.get("maintenance_message")),
                "billingConfig", billing,
                "diziAdzConfig", ads ? obj("publisher_id", publisher, "enable", 1) : obj("enable", 0),
                "blockApps", c.get("blockApps"), "feedback", c.get("feedback")));
    }

    private JsonArray storeList() {
        JsonArray list = new JsonArray();
        for (JsonObject s : stores.values()) list.add(obj("store_id", s.get("store_id"), "display_title", s.get("title")));
        return list;
    }

    /** Pages of a store, as both StorePageResponse and ProfileResponse read them. */
    private JsonObject storePages(JsonObject r) {
        JsonObject store = stores.get(num(r, "storeId"));
        if (store == null) return fail(400, "Unknown store");
        JsonArray main = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            if (p.has("web")) {
                list.add(obj("portlet_id", p.get("page_id"), "portlet_title", p.get("name"), "portlet_type", "web", "portlet_url", web(p.get("web").getAsString()), "portlet_sequence", 1));
            } else if (p.has("portlets")) {
                for (JsonElement id : p.getAsJsonArray("portlets")) {
                    JsonObject portlet = portlets.get(id.getAsInt());
                    list.add(obj("portlet_id", id, "portlet_title", portlet.get("title"), "portlet_type", "video", "portlet_url", "", "portlet_sequence", list.size() + 1));
                }
            }
            main.add(obj("page_id", p.get("page_id"), "page_type", "", "page_name", p.get("name"),
                    "page_display_name", p.has("title") ? p.get("title") : p.get("name"), "page_sequence", main.size() + 1,
                    "page_activity_name", p.get("activity"), "is_ad_on", 0, "portlets", list));
        }
        return ok("Success", obj("main", main));
    }

    private JsonObject pagePortlets(JsonObject r) {
        JsonObject page = pages.get(num(r, "pageId"));
        if (page == null || !page.has("portlets")) return fail(400, "Unknown page");
        JsonArray data = new JsonArray();
        for (JsonElement id : page.getAsJsonArray("portlets")) {
            JsonObject p = portlets.get(id.getAsInt());
            JsonArray ids = p.getAsJsonArray("contents");
            data.add(obj("portlet_id", id, "portlet_sequence", data.size() + 1, "portlet_title", p.get("title"), "portlet_type", "video",
                    "portlet_content_count", ids.size(), "is_liked", 0,
                    "portlet_supporting_media", obj("image", obj("image_1", thumbUrl(ids.get(0).getAsString()))),
                    "package_information", packageInfo(p)));
        }
        return ok("Success", obj("store_id", page.get("store_id"), "page_id", page.get("page_id"), "portlet_count", data.size(),
                "super_store_id", superStoreId(), "portlet_data", data));
    }

    /** One page of a portlet's contents; next is the following page, 0 on the last. */
    private JsonObject portletDetails(JsonObject r) {
        JsonObject p = portlets.get(num(r, "portletId"));
        if (p == null) return fail(400, "Unknown portlet");
        JsonArray ids = p.getAsJsonArray("contents");
        int size = config.get("page_size").getAsInt();
        int page = Math.max(1, num(r, "page"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            data.add(item(contents.get(ids.get(i).getAsString()), str(r, "userCode"), i + 1));
        }
        return ok("Success", obj("super_store_id", superStoreId(), "store_id", pages.get(p.get("page_id").getAsInt()).get("store_id"),
                "package_information", packageInfo(p), "content_count", ids.size(), "next", page * size < ids.size() ? page + 1 : 0,
                "content_data", data));
    }

    /** Titles containing the keyword in the request's store of its super store, one result per content entry; next is "" on the last page. */
    private JsonObject search(JsonObject r) {
        String keyword = str(r, "searchKeyword").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : contents.values()) {
            if (!keyword.isEmpty() && c.has("portlet_id") && c.get("title").getAsString().toLowerCase().contains(keyword) && num(r, "superStoreId") == superStoreId()
                    && pages.get(portlets.get(c.get("portlet_id").getAsInt()).get("page_id").getAsInt()).get("store_id").getAsInt() == num(r, "storeId")) found.add(c);
        }
        int size = config.get("page_size").getAsInt();
        int page = Math.max(1, num(r, "page"));
        if (found.size() <= (page - 1) * size) return fail(204, "No result found");
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject item = item(found.get(i), str(r, "userCode"), i + 1);
            content.add(obj("super_store_id", superStoreId(), "store_id", item.get("store_id"), "content_count", 1,
                    "package_information", packageInfo(portlets.get(item.get("portlet_id").getAsInt())), "content_data", arr(item)));
        }
        return ok("Success", obj("total_content_count", found.size(), "content_count", content.size(),
                "next", page * size < found.size() ? String.valueOf(page + 1) : "", "content", content));
    }

    private JsonObject engage(JsonObject r) {
        engagements.add(r);
        String id = str(r, "inreplyContentId");
        if ("download".equalsIgnoreCase(str(r, "engagementType")) && contents.containsKey(id)) {
            tunes.computeIfAbsent(str(r, "userCode"), k -> Collections.synchronizedMap(new LinkedHashMap<String, String>()))
                    .putIfAbsent(id, LocalDate.now().toString());
        }
        return ok("Engagement recorded", null);
    }

    private JsonObject requestOtp(JsonObject r) {
        String number = str(r, "mobile");
        if (number.isEmpty()) return fail(400, "Please enter your mobile number");
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(number, code);
        System.out.println("OTP for " + number + ": " + code);
        return ok("OTP sent to " + number, null);
    }

    /** A pending code must match, unless login type 4 comes for the number Truecaller verified. */
    private JsonObject verifyOtp(JsonObject r) {
        String number = str(r, "mobile");
        String expected = otps.get(number);
        boolean truecaller = num(r, "loginType") == 4 && truecallerVerified(number);
        if (expected == null && !truecaller) return fail(622, "OTP expired. Please request a new one.");
        if (expected != null && !truecaller && !expected.equals(str(r, "otp").trim())) return fail(621, "Invalid OTP. Please try again.");
        otps.remove(number);
        return login(number, r);
    }

    /** Truecaller vouches only for the number of the profile its stand-in shares (its setting "truecaller.profile"). */
    private static boolean truecallerVerified(String number) {
        String[] profile = System.getProperty("truecaller.profile", "").split(",");
        return profile.length == 3 && !number.isEmpty() && profile[2].trim().replace("+91", "").equals(number);
    }

    private JsonObject login(String number, JsonObject r) {
        if (number.isEmpty()) return fail(400, "Mobile number missing");
        String userCode = users.computeIfAbsent(number, n -> "U" + (1001 + users.size()));
        devices.add(obj("mobile", number, "userCode", userCode, "device_id", str(r, "device_id"), "device_unique_id", str(r, "device_unique_id")));
        return ok("Verified", obj("userCode", userCode, "userProfile", profile(userCode)));
    }

    private JsonObject status(JsonObject r) {
        String since = subscribedSince(str(r, "userCode"));
        JsonObject plan = plans("SUBSCRIPTION").get(0);
        boolean on = since != null;
        return ok(on ? "User is subscribed" : "User is not subscribed", obj("subscription_status", on ? "subscribed" : "unsubscribed",
                "plan_id", plan.get("planId"), "plan_value", plan.get("value").getAsString(), "plan_duration", plan.get("planDuration").getAsString(),
                "plan_duration_type", "Days", "valid_from", on ? since : "",
                "valid_till", on ? LocalDate.parse(since).plusDays(plan.get("planDuration").getAsInt()).toString() : "",
                "benifits", on ? plan.get("benefits").getAsString() : "", "channel_id", 1, "channel_tag", "ussd", "event_id", plan.get("channelEventId")));
    }

    private JsonObject plans(JsonObject r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : plans("SUBSCRIPTION")) list.add(plan(p, list.size() == 0));
        int packageId = num(r, "packageId") != 0 ? num(r, "packageId") : config.get("app_subscription_pkg_id").getAsInt();
        return ok("Success", obj("_id", "pkg" + packageId, "packageId", packageId, "packageName", "Viplay", "packageType", 1,
                "platform", "android", "superStoreId", superStoreId(), "storeId", managerStoreId(), "packId", 1, "distributionChannelId", 1,
                "distributionChannelName", "USSD", "country", "IN", "unitType", "SUBSCRIPTION", "planDetails", list));
    }

    private JsonObject alacarte(JsonObject r) {
        for (JsonObject p : plans("ALACARTE")) {
            if (p.get("planId").getAsInt() == num(r, "planId")) {
                return ok("Success", obj("storeId", num(r, "storeId"), "unitType", "ALACARTE", "planDetails", arr(plan(p, true))));
            }
        }
        return fail(400, "No plan for this tune");
    }

    /** Unpaid unless a test marked the user subscribed (plans) or the tune paid (à la carte). */
    private JsonObject subscribe(JsonObject r) {
        String userCode = str(r, "userCode");
        if ("ALACARTE".equalsIgnoreCase(str(r, "unitType"))) {
            return isPaid(userCode, str(r, "contentId")) ? ok("Payment request accepted", null) : fail(401, "Payment not completed");
        }
        return subscribedSince(userCode) != null ? ok("Subscribed", null) : fail(400, "Payment not completed");
    }

    private JsonObject unsubscribe(JsonObject r) {
        cancels.add(r);
        String userCode = str(r, "userCode");
        subscribed.remove(userCode);
        subscribed.remove(numberOf(userCode));
        return ok("Unsubscribed", null);
    }

    /** The user's tunes, in the PortletDetailsResponse shape, each valid for validity_days from the day it was set. */
    private JsonObject history(JsonObject r) {
        String userCode = str(r, "userCode");
        JsonArray data = new JsonArray();
        Map<String, String> set = tunes.get(userCode);
        if (set != null) {
            synchronized (set) {
                for (Map.Entry<String, String> e : set.entrySet()) {
                    JsonObject item = item(contents.get(e.getKey()), userCode, data.size() + 1);
                    item.addProperty("valid_from", e.getValue());
                    item.addProperty("valid_till", LocalDate.parse(e.getValue()).plusDays(config.get("validity_days").getAsInt()).toString());
                    data.add(item);
                }
            }
        }
        return ok("Success", obj("super_store_id", superStoreId(), "store_id", stores.keySet().iterator().next(),
                "package_information", obj("portlet_id", 0, "package_id", config.get("app_subscription_pkg_id").getAsInt(), "parent_package_id", 0,
                        "plan_type", "", "is_paid", 0, "child_package_name", "", "portlet_suporting_text", ""),
                "content_count", data.size(), "next", 0, "content_data", data));
    }

    /** Multipart: keeps every text part and the photo, answers the stored profile. */
    private JsonObject updateProfile(StubServer.Request r) {
        String type = r.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        JsonObject text = new JsonObject();
        byte[] photo = null;
        Pattern name = Pattern.compile("; name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("; filename=\"([^\"]*)\"");
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher n = name.matcher(split < 0 ? "" : part.substring(0, split));
            if (!n.find()) continue;
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (file.matcher(part.substring(0, split)).find()) {
                if (value.length > 0) photo = value;
            } else {
                text.addProperty(n.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        String userCode = text.has("userCode") ? text.get("userCode").getAsString() : "";
        if (!users.containsValue(userCode)) return fail(604, "Please sign in again to update your profile");
        JsonObject kept = profiles.computeIfAbsent(userCode, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : text.entrySet()) kept.add(e.getKey(), e.getValue());
        if (photo != null) photos.put(userCode, photo);
        return ok("Profile updated", obj("userProfile", profile(userCode)));
    }

    private StubServer.Reply media(StubServer.Request r) {
        String[] path = r.path.split("/");
        String kind = path.length == 4 ? path[2] : "";
        String id = path.length == 4 ? path[3].replaceFirst("\\.[a-z0-9]+$", "") : "";
        if (kind.equals("thumb") && contents.containsKey(id)) return new StubServer.Reply(200, "image/png", thumb);
        if (kind.equals("video") && contents.containsKey(id)) return new StubServer.Reply(200, "video/mp4", video);
        if (kind.equals("profile") && photos.containsKey(id)) return new StubServer.Reply(200, "application/octet-stream", photos.get(id));
        return StubServer.Reply.status(404);
    }

    private StubServer.Reply web(StubServer.Request r) {
        String name = r.path.substring("/web/".length());
        JsonElement text = catalog.getAsJsonObject("web").get(name);
        if (text == null) return StubServer.Reply.status(404);
        String html = "<html><head><title>" + name + "</title></head><body><p>" + text.getAsString() + "</p></body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject item(JsonObject c, String userCode, int sequence) {
        String id = c.get("id").getAsString();
        JsonObject portlet = portlets.get(c.get("portlet_id").getAsInt());
        JsonObject page = pages.get(portlet.get("page_id").getAsInt());
        String url = server.url() + "media/video/" + id + ".mp4";
        JsonArray download = arr(obj("url", url, "resolution", "480p"));
        return obj("id", id, "sequence", sequence, "super_store_id", superStoreId(), "store_id", page.get("store_id"),
                "page_id", page.get("page_id"), "portlet_id", portlet.get("portlet_id"), "portlet_title", portlet.get("title"),
                "content_title", c.get("title"), "content_display_title", c.get("title"), "content_description", "",
                "content_type", "video", "sub_content_type", "", "duration", c.get("duration"),
                "metadata", obj("content_language", c.get("language"), "label", "", "genre", c.get("genre"), "duration", c.get("duration"),
                        "search_keywords", new JsonArray()),
                "charging_info", obj("plan_id", c.get("plan_id"), "is_paid", c.get("is_paid"), "is_purchased", isPaid(userCode, id) ? 1 : 0,
                        "start_date", "", "expiry_date", ""),
                "entities", obj("video", obj("orientation", "portrait", "thumb_image", arr(new JsonPrimitive(thumbUrl(id))),
                        "media_url", arr(obj("streaming_url", obj("hls", url), "downloading_url", download)))),
                "content_supporting_media", obj("video", obj("orientation", "portrait", "media_url", obj("downloading_url", download)), "text", ""),
                "is_liked", 0, "engagement", obj("is_liked", 0, "like_count", count(id, "like"), "share_count", count(id, "share"),
                        "comment_count", count(id, "comment"), "download_count", count(id, "download"),
                        "view_count", String.valueOf(c.get("views").getAsInt() + Integer.parseInt(count(id, "view")))));
    }

    private String count(String contentId, String type) {
        int n = 0;
        synchronized (engagements) {
            for (JsonObject e : engagements) {
                if (contentId.equals(str(e, "inreplyContentId")) && type.equalsIgnoreCase(str(e, "engagementType"))) n++;
            }
        }
        return String.valueOf(n);
    }

    private static JsonObject packageInfo(JsonObject portlet) {
        return obj("portlet_id", portlet.get("portlet_id"), "package_id", portlet.get("package_id"), "parent_package_id", 0,
                "plan_type", "", "is_paid", portlet.get("is_paid"), "parent_package_name", "", "child_package_name", "",
                "portlet_suporting_text", "");
    }

    private List<JsonObject> plans(String unitType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement p : catalog.getAsJsonArray("plans")) {
            if (p.getAsJsonObject().get("unitType").getAsString().equals(unitType)) list.add(p.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject plan(JsonObject p, boolean recommended) {
        return obj("plan_sequence_no", p.get("planId"), "recommended", recommended ? 1 : 0, "planType", "", "planId", p.get("planId"),
                "planName", p.get("planName"), "planCaption", "", "planDescription", p.has("benefits") ? p.get("benefits") : "",
                "isCntFree", 0, "planDuration", p.get("planDuration"), "planDurType", "Days", "product_id", "",
                "channelList", arr(obj("channelId", 1, "channelName", "USSD", "channelTag", "ussd", "channelEventId", p.get("channelEventId"),
                        "disclaimer_text", "", "channelImage", "",
                        "pricePointValue", arr(obj("country", "IN", "value", p.get("value"), "currency", "INR")))));
    }

    private String subscribedSince(String userCode) {
        String since = subscribed.get(userCode);
        return since != null ? since : subscribed.get(numberOf(userCode));
    }

    private boolean isPaid(String userCode, String contentId) {
        return paid.contains(userCode + "/" + contentId) || paid.contains(numberOf(userCode) + "/" + contentId);
    }

    private String numberOf(String userCode) {
        for (Map.Entry<String, String> u : users.entrySet()) {
            if (u.getValue().equals(userCode)) return u.getKey();
        }
        return "";
    }

    private JsonObject profile(String userCode) {
        JsonObject kept = profiles.get(userCode);
        return obj("full_name", kept != null && kept.has("full_name") ? kept.get("full_name") : "", "mobile", numberOf(userCode),
                "profile_pic_url", photos.containsKey(userCode) ? server.url() + "media/profile/" + userCode : "");
    }

    private int managerStoreId() {
        for (JsonObject s : stores.values()) {
            if (s.get("title").getAsString().startsWith("Mgr")) return s.get("store_id").getAsInt();
        }
        return 0;
    }

    private int superStoreId() {
        return config.get("superStoreId").getAsInt();
    }

    private String thumbUrl(String contentId) {
        return server.url() + "media/thumb/" + contentId + ".png";
    }

    private String web(String name) {
        return server.url() + "web/" + name;
    }

    private static JsonObject ok(String message, JsonObject data) {
        JsonObject o = obj("code", 200, "status", "success", "message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject fail(int code, String message) {
        return obj("code", code, "status", "failure", "message", message);
    }

    /** A request field; the app's request beans decide the case of the key, so it is matched ignoring case. */
    private static String str(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        }
        return "";
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) o.add((String) keyValues[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) keyValues[i], (Number) v);
            else o.addProperty((String) keyValues[i], (String) v);
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
