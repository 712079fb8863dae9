// Stand-in for Fyber's Requester base: a request offers the Intent that shows the ad.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.ads.AdFormat;

import adstubs.MainThread;

public abstract class Requester {

    private final RequestCallback callback;
    private final AdFormat format;

    Requester(RequestCallback callback, AdFormat format) {
        this.callback = callback;
        this.format = format;
    }

    public void request(Context context) {
        // Always offers an ad; onAdNotAvailable and onRequestError are never called.
        MainThread.post(() -> callback.onAdAvailable(new Intent("com.fyber.ads." + format.name())));
    }
}
