// Stand-in for MoPub's HtmlBanner; MoPubProvider only checks that it is present.
package com.mopub.mobileads;

public class HtmlBanner {
}
