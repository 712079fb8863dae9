// Stand-in for Fyber's BannerAd.
package com.fyber.ads.banners;

public class BannerAd {
}
