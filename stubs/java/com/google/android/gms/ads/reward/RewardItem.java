// Stand-in for Google Mobile Ads' RewardItem.
package com.google.android.gms.ads.reward;

/**
 * Declares no getType or getAmount, which Google's RewardItem has.
 */
public interface RewardItem {
}
