// Stand-in for ironSource's EBannerSize.
package com.ironsource.mediationsdk;

public class EBannerSize {

    public static final EBannerSize BANNER = new EBannerSize();

    private EBannerSize() {
    }
}
