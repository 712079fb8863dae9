/*
 * Plain stand-in for the DigiAdz ad server: segregator, register, config, events, bid,
 * impressions, clicks and creatives. The config comes from stubs/data/adconfig.json; each bid
 * names creatives that this server makes itself (placeholders: HTML, a zip with index.html, a
 * few MP4 bytes). Every hit is in the StubServer request log.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AdServer {

    /** An "ftyp" box: enough of an MP4 for a player stand-in. */
    private static final byte[] MP4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
    private static final Pattern EVENT = Pattern.compile(
            "\"adType\":\"([^\"]*)\",\"eventType\":\"([^\"]*)\",\"status\":\"([^\"]*)\",\"adNetworkName\":\"([^\"]*)\"");

    private final StubServer server;
    private final AtomicInteger bids = new AtomicInteger();
    /** Set by a test: every bid request is answered 204, no ad. */
    public volatile boolean noBid;
    /** The status the config answers; anything but "1" refuses the SDK. */
    public volatile String configStatus = "1";

    AdServer(StubServer server) {
        this.server = server;
        server.route("/segregator/", r -> StubServer.Reply.json("{\"status\":\"1\",\"event_api_url\":\"" + server.url()
                + "analytics/events/1.0\",\"register_api_url\":\"" + server.url() + "sdk/register/1.0\",\"start_api_url\":\""
                + server.url() + "sdk/config/1.0\"}"));
        server.route("/sdk/register/", r -> StubServer.Reply.json(r.text().contains("\"device_id\"")
                ? "{\"message\":\"Success\"}" : "{\"message\":\"Missing device\"}"));
        server.route("/sdk/config/", this::config);
        server.route("/analytics/conf/", r -> StubServer.Reply.json("{\"url\":\"" + server.url() + "analytics/events/1.0\"}"));
        server.route("/analytics/events/", r -> StubServer.Reply.json("{\"status\":\"1\"}"));
        server.route("/exchange/bid/", this::bid);
        server.route("/exchange/imp", r -> StubServer.Reply.status(204));
        server.route("/exchange/click", r -> html("<p>Advertiser page</p>"));
        server.route("/exchange/creative/", this::creative);
    }

    /** The events received, each as "adType:eventType:status:network". */
    public List<String> events() {
        List<String> found = new ArrayList<>();
        for (StubServer.Request r : server.requestsTo("/analytics/events/")) {
            Matcher m = EVENT.matcher(r.text());
            while (m.find()) found.add(m.group(1) + ":" + m.group(2) + ":" + m.group(3) + ":" + m.group(4));
        }
        return found;
    }

    private StubServer.Reply config(StubServer.Request request) throws IOException {
        if (request.query == null || !request.query.contains("publisher_id=")) return StubServer.Reply.status(400);
        JsonObject config = JsonParser.parseString(new String(StubServer.data("adconfig.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        config.addProperty("status", configStatus);
        return StubServer.Reply.json(config.toString());
    }

    /** Answers the ad type its impression asks for: banner, video, rewarded, else static. */
    private StubServer.Reply bid(StubServer.Request request) {
        if (noBid) return StubServer.Reply.status(204);
        JsonObject bidRequest = JsonParser.parseString(request.text()).getAsJsonObject();
        JsonObject imp = bidRequest.getAsJsonArray("imp").get(0).getAsJsonObject();
        int n = bids.incrementAndGet();
        String base = server.url() + "exchange/";
        JsonObject bid = new JsonObject();
        bid.addProperty("id", "bid-" + n);
        bid.addProperty("impid", imp.has("id") ? imp.get("id").getAsString() : "");
        bid.addProperty("price", 1.0);
        bid.addProperty("nurl", base + "imp?bid=" + n);
        bid.addProperty("rurl", base + "click?bid=" + n);
        if (imp.has("banner")) {
            bid.addProperty("adm", "<html><body style=\"margin:0;background:#1565C0;color:#FFFFFF\" onclick=\"getClick()\">"
                    + "<b>Ad " + n + "</b></body></html>");
            bid.addProperty("w", 320);
            bid.addProperty("h", 50);
        } else {
            bid.addProperty("zurl", base + "creative/" + n + ".zip");
            if (imp.has("video") || imp.has("rewarded")) bid.addProperty("iurl", base + "creative/" + n + ".mp4");
        }
        JsonArray bidList = new JsonArray();
        bidList.add(bid);
        JsonObject seat = new JsonObject();
        seat.addProperty("seat", "1");
        seat.add("bid", bidList);
        JsonArray seats = new JsonArray();
        seats.add(seat);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", bidRequest.has("id") ? bidRequest.get("id").getAsString() : "");
        answer.add("seatbid", seats);
        return StubServer.Reply.json(answer.toString());
    }

    private StubServer.Reply creative(StubServer.Request request) throws IOException {
        if (request.path.endsWith(".mp4")) return new StubServer.Reply(200, "video/mp4", MP4);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(("<html><body style=\"background:#2E7D32;color:#FFFFFF\" onclick=\"jetClick()\"><h1>Ad</h1>"
                    + "<button onclick=\"event.stopPropagation();jetClose()\">Close</button></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new StubServer.Reply(200, "application/zip", bytes.toByteArray());
    }

    private static StubServer.Reply html(String body) {
        return new StubServer.Reply(200, "text/html", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
