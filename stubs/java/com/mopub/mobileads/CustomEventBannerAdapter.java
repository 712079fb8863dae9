// Stand-in for MoPub's CustomEventBannerAdapter; MoPubProvider only checks that it is present.
package com.mopub.mobileads;

public class CustomEventBannerAdapter {
}
