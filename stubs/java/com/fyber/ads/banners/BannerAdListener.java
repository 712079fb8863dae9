// Stand-in for Fyber's BannerAdListener.
package com.fyber.ads.banners;

public interface BannerAdListener {
    void onAdLoaded(BannerAd bannerAd);

    void onAdError(BannerAd bannerAd, String error);

    void onAdClicked(BannerAd bannerAd);

    void onAdLeftApplication(BannerAd bannerAd);
}
