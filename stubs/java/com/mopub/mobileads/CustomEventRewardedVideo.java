// Stand-in for MoPub's CustomEventRewardedVideo base class.
package com.mopub.mobileads;

public abstract class CustomEventRewardedVideo {
}
