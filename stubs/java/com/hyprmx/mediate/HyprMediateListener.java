// Stand-in for HyprMX's HyprMediateListener.
package com.hyprmx.mediate;

public interface HyprMediateListener {
    void hyprMediateCanShowAd(boolean canShowAd);

    void hyprMediateErrorOccurred(HyprMediateError error);

    void hyprMediateRewardDelivered(HyprMediateReward reward);

    void hyprMediateStartedDisplaying();

    void hyprMediateFinishedDisplaying();
}
