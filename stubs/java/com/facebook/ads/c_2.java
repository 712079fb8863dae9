// Stand-in for Facebook Audience Network's AdListener (obfuscated c, renamed c_2).
package com.facebook.ads;

public interface c_2 {
    void onError(a_2 ad, b_2 error);

    void onAdLoaded(a_2 ad);

    void onAdClicked(a_2 ad);

    void onLoggingImpression(a_2 ad);
}
