// Stand-in for MoPub's HtmlBannerWebView; MoPubProvider only checks that it is present.
package com.mopub.mobileads;

public class HtmlBannerWebView {
}
