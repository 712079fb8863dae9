/*
 * Tests AdapterRack and the ad providers it builds from the networks in the stub server's
 * adconfig.json. One test enables every network and checks that the rack registers fifteen
 * providers in the static sAdNetworkMap, each under its own name. It then drives each provider
 * through fetch and show, and checks fetch order, a show with nothing loaded and a detached fetch
 * callback. The other test keeps the enabled flags as the file sets them and expects only DigiAdz
 * to be registered. AdCalls records each listener call as text, and the tests wait on or look up
 * that text.
 */
package com.mitaria.digiadz.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.mitaria.digiadz.AdCalls;
import com.mitaria.digiadz.model.ConfigBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdapterRackTest {
    /**
     * Each callback made through an AdCalls recorder is added to calls.seen as text such as the
     * method name, the network name and the ad type; await blocks until a given entry appears.
     */
    private final AdCalls calls = new AdCalls();
    private Activity activity;
    private ArrayList<ConfigBean.Network> networks;

    @Before
    public void setUp() throws Exception {
        StubServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The config is parsed again in every setUp, so setEnabled changes made in one test do not
        // carry over to the next.
        networks = new Gson().fromJson(new String(StubServer.data("adconfig.json"), StandardCharsets.UTF_8), ConfigBean.class)
                .getData().getNetworks();
    }

    @Test
    public void everyNetworkFetchesAndShowsUnderItsName() {
        // The flags are enabled before the rack is built, which is what makes it register all
        // fifteen providers; compare disabledNetworksAreSkipped.
        for (ConfigBean.Network network : networks) network.setEnabled(true);
        new AdapterRack(activity, networks);
        assertEquals(15, AdapterRack.sAdNetworkMap.size());
        // Runs whatever the construction queued on the main looper before any provider is used.
        shadowOf(Looper.getMainLooper()).idle();

        // Each pair is a network name and the ad type it is exercised with; AppLovin alone uses
        // 59, which takes the banner branch below.
        Object[][] served = {{"AdColony", 46}, {"AdMob", 23}, {"AppLovin", 59}, {"ChartBoost", 23}, {"DigiAdz", 23},
                {"FaceBook", 23}, {"Fyber", 23}, {"HyprMX", 23}, {"InMobi", 46}, {"IronSource", 23}, {"Leadbolt", 23},
                {"MdotM", 23}, {"MoPub", 23}, {"UnityAds", 46}, {"Vungle", 46}};
        for (Object[] entry : served) {
            String name = (String) entry[0];
            int type = (Integer) entry[1];
            BaseAdProvider provider = AdapterRack.sAdNetworkMap.get(name);
            assertEquals(name, provider.getName());
            // Providers not yet initialized after the rack was built are initialized here, so
            // fetch and show can run.
            if (!provider.isInitialized()) provider.initialize();
            IAdProvider.FetchCallback fetched = calls.record(IAdProvider.FetchCallback.class);
            IAdProvider.ShowCallback shown = calls.record(IAdProvider.ShowCallback.class);
            // Type 59 has no separate fetch step: loadBanner gets both callbacks and must report
            // onAdShown by itself.
            if (type == 59) {
                provider.loadBanner(fetched, shown, 0);
            } else {
                // If an ad of this type is already fetched, it is shown at once; otherwise the
                // test waits for onAdReceived before it calls showAd.
                if (!provider.isFetched(type)) {
                    provider.fetchAds(type, fetched, 0, new HashMap<String, String>());
                    calls.await("onAdReceived " + name + " " + type);
                }
                provider.showAd(type, shown);
            }
            calls.await("onAdShown " + name + " " + type);
        }

        // a rewarded ad fetched just before a video ad still rewards
        BaseAdProvider adColony = AdapterRack.sAdNetworkMap.get("AdColony");
        // Drains earlier tasks so that only the two fetches below are queued in the order they are
        // made.
        shadowOf(Looper.getMainLooper()).idle();
        adColony.fetchAds(77, calls.record(IAdProvider.FetchCallback.class), 0, new HashMap<String, String>());
        adColony.fetchAds(46, calls.record(IAdProvider.FetchCallback.class), 0, new HashMap<String, String>());
        // only the rewarded ad's fill runs; a task another test left on the looper may come first
        for (int i = 0; i < 20 && !calls.seen.contains("onAdReceived AdColony 77"); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // The loop runs tasks one at a time and at most 20, so the video fetch's work can stay
        // queued; if the fill never runs, this assertion fails instead of the test looping
        // forever.
        assertTrue(calls.seen.contains("onAdReceived AdColony 77"));
        adColony.showAd(77, calls.record(IAdProvider.ShowCallback.class));
        calls.await("onAdRewarded AdColony 77");

        // a show with no ad loaded says so; a fetch detached before its ad loads tells no one
        AdapterRack.sAdNetworkMap.get("AdMob").showAd(46, calls.record(IAdProvider.ShowCallback.class));
        // AdMob has had no fetch since its show in the loop above, and the failure is expected to
        // be reported during the showAd call itself.
        assertTrue(calls.seen.contains("onAdFailedtoShow AdMob 46"));
        BaseAdProvider moPub = AdapterRack.sAdNetworkMap.get("MoPub");
        moPub.fetchAds(77, calls.record(IAdProvider.FetchCallback.class), 0, new HashMap<String, String>());
        // Detaching right after the fetch means the fill still marks the ad as fetched, but no
        // FetchCallback hears about it.
        moPub.detachFetchCallback();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(moPub.isFetched(77));
        assertFalse(calls.seen.contains("onAdReceived MoPub 77"));
    }

    @Test
    public void disabledNetworksAreSkipped() {
        new AdapterRack(activity, networks);
        // With the flags as adconfig.json sets them, DigiAdz is the only key in the map.
        assertEquals(Collections.singleton("DigiAdz"), AdapterRack.sAdNetworkMap.keySet());
    }
}
