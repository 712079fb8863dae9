// Stand-in for MoPub's MoPubReward.
package com.mopub.common;

/**
 * Carries no label or amount here, unlike MoPub's MoPubReward.
 */
public class MoPubReward {
}
