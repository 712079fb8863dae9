// Stand-in for Facebook Audience Network's banner AdView (obfuscated f): a plain View; a() loads, b()
// destroys.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import adstubs.MainThread;

public class f extends View implements a_2 {

    private c_2 listener;

    public f(Context context, String placementId, e size) {
        super(context);
    }

    public void setAdListener(c_2 adListener) {
        listener = adListener;
    }

    public void a() {
        MainThread.post(() -> {
            listener.onAdLoaded(this);
            listener.onLoggingImpression(this);
        });
    }

    public void b() {
    }
}
