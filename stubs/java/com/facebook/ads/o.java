// Stand-in for Facebook Audience Network's RewardedVideoAdListener (obfuscated o).
package com.facebook.ads;

public interface o extends c_2 {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
