/*
 * Drives the public DigiAdz SDK from start to end against StubServer, covering initialization,
 * banner, interstitial, video and rewarded ads, event reporting, the no-bid case and a failed
 * config. setUp resets the SDK's static initialized flag and the stub's switches. Each ad test
 * then initializes through start(), registers a listener recorded by AdCalls, and waits on
 * recorded callback text or on requests the stub server has seen. The test takes the ad screens
 * the SDK starts from the activity's started intents and builds them with Robolectric. It then
 * works their views through shadows to simulate page loads, clicks, video completion and playback
 * errors.
 */
package com.mitaria.digiadz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitaria.digiadz.AdCalls;
import com.mitaria.digiadz.exchange.DigiInterstitialAdActivity;
import com.mitaria.digiadz.exchange.VideoPlayActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DigiAdzTest {
    private final AdCalls calls = new AdCalls();
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.get();
        // The server is shared, and noBidReportsFailure and configStatusOtherThanOneFailsInit
        // change these two switches, so they are set back before every test.
        server.ads.noBid = false;
        server.ads.configStatus = "1";
        // each test is a fresh start of the SDK, as in a new process
        Field initialized = DigiAdz.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // A null target is valid here only because initialized is a static field.
        initialized.setBoolean(null, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startUpChainEndsInInitSuccess() {
        // The server keeps every request across tests, so counts are taken before start and only
        // later requests are examined.
        int from = server.requests.size();
        int lookups = server.requestsTo("/analytics/conf/").size();
        start();
        // The analytics config lookup is the last step of the chain, so a rise in its count means
        // the whole chain has run.
        calls.await(() -> server.requestsTo("/analytics/conf/").size() > lookups);
        List<String> chain = new ArrayList<>();
        List<StubServer.Request> all = server.requestsTo("/");
        for (StubServer.Request r : all.subList(from, all.size())) {
            // Event posts are sent alongside the chain with no fixed timing, so they are dropped
            // before the order is compared.
            if (!r.path.startsWith("/analytics/events/")) chain.add(r.path);
        }
        assertEquals(Arrays.asList("/segregator/1.0", "/sdk/register/1.0", "/sdk/config/1.0", "/analytics/conf/sdk/1.0"), chain);
    }

    @Test
    public void bannerShowsBidAndSendsImpressionAndClick() throws Exception {
        start();
        DigiBannerAdz banner = new DigiBannerAdz(activity);
        banner.setDigiBannerListener(calls.record(DigiBannerAdz.BannerAdCallback.class));
        banner.loadBanner();
        calls.await("onAdFetched DigiAdz 59");
        // Reads imp[0].banner from the body of the most recent bid request.
        JsonObject asked = JsonParser.parseString(last("/exchange/bid/").text()).getAsJsonObject().getAsJsonArray("imp").get(0).getAsJsonObject().getAsJsonObject("banner");
        // The requested size must be narrower than the screen and wider than it is tall; the JSON
        // is the failure message.
        assertTrue(asked.toString(), asked.get("w").getAsInt() < activity.getResources().getDisplayMetrics().widthPixels
                && asked.get("h").getAsInt() < asked.get("w").getAsInt());
        WebView web = find(banner, WebView.class);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("getClick()"));

        // The count is taken before the page finishes, so the await below sees the impression that
        // the finish sends.
        int impressions = server.requestsTo("/exchange/imp").size();
        // Firing onPageFinished by hand is what leads to onAdShown and the impression request.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        calls.await("onAdShown DigiAdz 59");
        calls.await(() -> server.requestsTo("/exchange/imp").size() > impressions);

        // Calls clickBanner on the object registered as the Andbann JavaScript interface, as the
        // page's script would.
        invoke(shadowOf(web).getJavascriptInterface("Andbann"), "clickBanner");
        calls.await(() -> server.ads.events().contains("banner:Click:Success:DigiAdz"));
        // The click opens the browser with a VIEW intent on the stub's exchange/click URL,
        // carrying a bid parameter.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(server.url() + "exchange/click?bid="));
    }

    @Test
    public void staticInterstitialIsFetchedThenShown() {
        start();
        DigiInterstitialAdz.setInterstitialListener(calls.record(DigiInterstitialAdz.InterstitialCallback.class));
        DigiInterstitialAdz.fetchAds();
        calls.await("onAdFetched DigiAdz 23");
        DigiInterstitialAdz.show();
        calls.await("onAdShown DigiAdz 23");

        // The SDK started the interstitial screen with AdType 23 in its extras; building the
        // activity from that same intent shows which page it loads.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(23, intent.getIntExtra("AdType", 0));
        Activity ad = Robolectric.buildActivity(DigiInterstitialAdActivity.class, intent).setup().get();
        // The fetch saved the creative as static/index.html in the app's files directory, and the
        // screen loads it by file URI.
        File page = new File(activity.getFilesDir(), "static/index.html");
        assertTrue(page.exists());
        assertEquals(Uri.fromFile(page).toString(), shadowOf(find(ad.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void videoPlaysToCompletionThenOpensEndCard() {
        start();
        DigiVideoAdz.setVideoAdListener(calls.record(DigiVideoAdz.VideoAdCallback.class));
        DigiVideoAdz.fetchAds();
        calls.await("onAdFetched DigiAdz 46");
        DigiVideoAdz.show();
        VideoPlayActivity player = play(new File(activity.getFilesDir(), "video/videoads.mp4"));

        // After play() completes the video, the player has finished itself and started the end
        // card.
        assertTrue(player.isFinishing());
        Intent endCard = shadowOf(player).getNextStartedActivity();
        // The end card reuses DigiInterstitialAdActivity with AdType 46, and its page was saved as
        // video/index.html.
        assertEquals(DigiInterstitialAdActivity.class.getName(), endCard.getComponent().getClassName());
        assertEquals(46, endCard.getIntExtra("AdType", 0));
        assertTrue(new File(activity.getFilesDir(), "video/index.html").exists());
        calls.await(() -> server.ads.events().contains("video:AdCompleted:Success:DigiAdz"));
        // a network's close reaches the app as a close, not a click
        DigiAdz.sendOnAdClosed(new AdResult.ResBuilder(46).adNetwork("MoPub").build());
        // sendOnAdClosed is called directly with a MoPub result, and its callback must be the last
        // entry recorded.
        assertEquals("onAdClosed MoPub 46", calls.seen.get(calls.seen.size() - 1));
    }

    @Test
    public void rewardedVideoDeliversReward() {
        start();
        DigiIncentivizedAdz.setRewardedAdListener(calls.record(DigiIncentivizedAdz.RewardedCallback.class));
        DigiIncentivizedAdz.fetchAds();
        calls.await("onAdFetched DigiAdz 77");
        // The body is matched as raw text, so the id must be serialized with no spaces around the
        // colon.
        assertTrue(last("/exchange/bid/").text().contains("\"id\":\"reward-1\""));
        DigiIncentivizedAdz.show();
        play(new File(activity.getFilesDir(), "reward/rewardedads.mp4"));

        // The reward reaches the listener as amount 10.0 with the name coins.
        calls.await("onAdReward DigiAdz 77 10.0 coins");
        // The most recent impression request must carry the reward name in its query string.
        calls.await(() -> {
            List<StubServer.Request> hits = server.requestsTo("/exchange/imp");
            return !hits.isEmpty() && hits.get(hits.size() - 1).query.contains("reward_name=coins");
        });
    }

    @Test
    public void rewardedVideoThatFailsToPlayEndsWithoutReward() {
        start();
        DigiIncentivizedAdz.setRewardedAdListener(calls.record(DigiIncentivizedAdz.RewardedCallback.class));
        DigiIncentivizedAdz.fetchAds();
        calls.await("onAdFetched DigiAdz 77");
        DigiIncentivizedAdz.show();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        VideoView view = find(player.getWindow().getDecorView(), VideoView.class);

        // The error listener must report the error as handled; the player then finishes without
        // starting an end card.
        assertTrue(shadowOf(view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertTrue(player.isFinishing());
        assertNull(shadowOf(player).getNextStartedActivity());
        // Runs any queued callbacks first, so a late reward would be recorded before the check
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calls.seen.toString(), calls.seen.contains("onAdReward DigiAdz 77 10.0 coins"));
    }

    @Test
    public void eventsReachServer() {
        // Events from earlier tests stay on the shared server, so only those after this index are
        // checked.
        int from = server.ads.events().size();
        start();
        calls.await(() -> {
            List<String> events = server.ads.events();
            return events.subList(from, events.size()).containsAll(Arrays.asList("register:Register:Success:", "config:Config:Success:"));
        });
        // Keeps the last events post whose body has eventType Config; if there is none, the string
        // stays empty and the assertion fails.
        String config = "";
        for (StubServer.Request r : server.requestsTo("/analytics/events/")) {
            if (r.text().contains("\"eventType\":\"Config\"")) config = r.text();
        }
        // The body must begin with exactly this prefix, including the space after the brace, and
        // must carry the publisher key and the app id.
        assertTrue(config, config.startsWith("{ \"data\":{\"AdEvents\":[{") && config.contains("\"publisherId\":\"pub-key\"")
                && config.contains("\"appId\":\"viplay-app\""));
    }

    @Test
    public void noBidReportsFailure() {
        start();
        // noBid is set only after start, so initialization still succeeds and only later bid
        // requests get no bid.
        server.ads.noBid = true;
        DigiBannerAdz banner = new DigiBannerAdz(activity);
        banner.setDigiBannerListener(calls.record(DigiBannerAdz.BannerAdCallback.class));
        banner.loadBanner();
        // With no bid, the banner must report both onAdCycleFailed and onAdFailed.
        calls.await("onAdCycleFailed DigiAdz 59");
        calls.await("onAdFailed DigiAdz 59");

        DigiInterstitialAdz.setInterstitialListener(calls.record(DigiInterstitialAdz.InterstitialCallback.class));
        DigiInterstitialAdz.fetchAds();
        calls.await("onAdCycleFailed DigiAdz 23");
        // The interstitial reports the failed cycle and never reports a fetch.
        assertFalse(calls.seen.contains("onAdFetched DigiAdz 23"));
    }

    @Test
    public void configStatusOtherThanOneFailsInit() {
        // Any config status other than "1" must make initialization report false.
        server.ads.configStatus = "0";
        DigiAdz.initialize(activity, "pub-key", calls.record(DigiAdz.DigiAdzListener.class));
        calls.await("onInitSuccess false");
        // Checks that a success was not also reported.
        assertFalse(calls.seen.contains("onInitSuccess true"));
    }

    /**
     * Initializes with the publisher key pub-key and blocks until the listener reports success;
     * every ad test starts with this.
     */
    private void start() {
        DigiAdz.initialize(activity, "pub-key", calls.record(DigiAdz.DigiAdzListener.class));
        calls.await("onInitSuccess true");
    }

    /** Runs the started VideoPlayActivity on the downloaded video and plays it to its end. */
    private VideoPlayActivity play(File video) {
        // Takes the next activity started from the host, so it must be called right after show()
        // and before anything else starts an activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        VideoView view = find(player.getWindow().getDecorView(), VideoView.class);
        assertTrue(video.exists());
        // The VideoView must be set to the downloaded file's path.
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
        // Fires the completion listener as the end of playback would, with a null MediaPlayer
        // argument.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        return player;
    }

    /**
     * Returns the latest request whose path matches; with no match the get call throws.
     */
    private StubServer.Request last(String path) {
        List<StubServer.Request> hits = server.requestsTo(path);
        return hits.get(hits.size() - 1);
    }

    /**
     * Looks up a public no-argument method by name and calls it, so the test needs no reference to
     * the interface object's class.
     */
    private static void invoke(Object target, String method) throws Exception {
        java.lang.reflect.Method m = target.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(target);
    }

    /**
     * Depth-first search that checks the root first and returns the first view of the given type,
     * or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
