/*
 * Turns SDK callback interfaces into recording proxies and lets tests poll for an expected call.
 * Each proxy appends "method argument" to the shared synchronized list seen, flattening an
 * AdResult into its network and type, plus reward amount and currency for onAdReward. await
 * repeatedly idles the Robolectric main looper so that posted callbacks run, and checks the list
 * until a condition holds or 15 s pass.
 */
package com.mitaria.digiadz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitaria.digiadz.api.AdResult;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Records the SDK's callbacks as "method network type" and waits for them on the main looper. */
public class AdCalls {
    public final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    /** A listener of the given callback type that records each call. */
    public <T> T record(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered here so the proxy can be compared and printed:
                // equals is identity, hashCode is 0, and anything else returns the interface name.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            // Only the first argument is recorded, so for example onInitSuccess(true) becomes
            // "onInitSuccess true".
            Object arg = args[0];
            if (arg instanceof AdResult) {
                AdResult r = (AdResult) arg;
                // An AdResult becomes "network type", for example "DigiAdz 77 10.0 coins" for
                // onAdReward; these are the strings the tests wait for.
                arg = r.getAdNetwork() + " " + r.getAdType() + (method.getName().equals("onAdReward")
                        ? " " + r.getDigiAdzRewarded().getRewardAmount() + " " + r.getDigiAdzRewarded().getRewardCurrencyName() : "");
            }
            seen.add(method.getName() + " " + arg);
            return null;
        }));
    }

    public void await(String call) {
        await(() -> seen.contains(call));
    }

    public void await(Callable<Boolean> condition) {
        try {
            // Polls every 20 ms for up to 15 s of wall-clock time, and each round's idle runs the
            // callbacks that other threads posted to the main looper.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
            }
        } catch (Exception e) {
            // An exception from the condition or from the sleep becomes a test failure that
            // carries the cause.
            throw new AssertionError(e);
        }
        // On time-out, the failure message lists every call seen so far to help diagnose what did
        // arrive.
        fail("timed out; calls: " + seen);
    }
}
