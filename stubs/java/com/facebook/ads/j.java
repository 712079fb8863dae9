// Stand-in for Facebook Audience Network's InterstitialAdListener (obfuscated j).
package com.facebook.ads;

public interface j extends c_2 {
    void onInterstitialDisplayed(a_2 ad);

    void onInterstitialDismissed(a_2 ad);
}
