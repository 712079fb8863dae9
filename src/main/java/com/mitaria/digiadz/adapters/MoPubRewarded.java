/*
 * Static wrapper around MoPubRewardedVideos for one ad unit shared across the whole process. init
 * must run first: it stores the key, initializes the SDK with the context cast to an Activity, and
 * installs the single listener. loadRewarded and showRewarded store the caller's callback in a
 * static field before calling the SDK. The listener sends each SDK event as a type-77 AdResult to
 * whichever callback is stored at that moment, and MoPubProvider can clear these package-visible
 * fields.
 */
package com.mitaria.digiadz.adapters;

import android.app.Activity;
import android.content.Context;

import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.CustomEventRewardedVideo;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class MoPubRewarded {

    private static final String TAG = "MoPub";
    private static String REWARDED_API_KEY="";
    /**
     * Passed as is to initializeRewardedVideo; nothing in this class adds to it.
     */
    private static final List<Class<? extends CustomEventRewardedVideo>> sNetworksToInit = new LinkedList<>();
    static IAdProvider.FetchCallback fetchRewardCb;
    static IAdProvider.ShowCallback showRewardCb;

    static boolean hasRewardedVid() {
        // Uses the key stored by init, so it reflects only that one ad unit.
        return MoPubRewardedVideos.hasRewardedVideo(REWARDED_API_KEY);
    }


    static void init(Context context,String apiKey){
        REWARDED_API_KEY = apiKey;
        MoPubRewardedVideos.initializeRewardedVideo((Activity)context,sNetworksToInit);
        // Registered once per init call and shared by all load and show calls.
        MoPubRewardedVideos.setRewardedVideoListener(moPubRewardedVideoListener);
    }

    static void loadRewarded(IAdProvider.FetchCallback fetchCallback) {
        fetchRewardCb = fetchCallback;
        // The request carries the literal keyword shown, no location, and the app-wide
        // DigiAdz.USER_ID.
        MoPubRewardedVideos.loadRewardedVideo(REWARDED_API_KEY, new MoPubRewardedVideoManager.RequestParameters("sports", null,DigiAdz.USER_ID));
    }

    static void showRewarded(IAdProvider.ShowCallback showCallback) {
        showRewardCb = showCallback;
        MoPubRewardedVideos.showRewardedVideo(REWARDED_API_KEY);
    }

    /**
     * Events are not filtered by adUnitId, so every event delivered by the SDK reaches the stored
     * callbacks.
     */
    private static MoPubRewardedVideoListener moPubRewardedVideoListener = new MoPubRewardedVideoListener() {
        @Override
        public void onRewardedVideoLoadSuccess(
                String adUnitId) {

            if (fetchRewardCb != null) {
                fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77)
                        .adNetwork("MoPub")
                        .build());
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(
                String adUnitId,
                MoPubErrorCode errorCode) {

            if (fetchRewardCb != null) {
                fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77)
                        .adNetwork("MoPub")
                        .message(errorCode.toString())
                        .build());
            }
        }

        @Override
        public void onRewardedVideoStarted(
                String adUnitId) {

            if (showRewardCb != null) {
                showRewardCb.onAdShown(new AdResult.ResBuilder(77)
                        .adNetwork("MoPub")
                        .build());
            }
        }

        @Override
        public void onRewardedVideoPlaybackError(
                String adUnitId,
                MoPubErrorCode errorCode) {

            if (showRewardCb != null) {

                // A playback error is reported as a failure to show, with the error code as the
                // message.
                showRewardCb.onAdFailedtoShow(new AdResult.ResBuilder(77)
                        .adNetwork("MoPub")
                        .message(errorCode.toString())
                        .build());

            }
        }

        @Override
        public void onRewardedVideoClicked(
                String adUnitId) {
            if (showRewardCb != null) {
                showRewardCb.onAdClicked(new AdResult.ResBuilder(77)
                        .adNetwork("MoPub")
                        .build());
            }
        }

        @Override
        public void onRewardedVideoClosed(
                String adUnitId) {
            if (showRewardCb != null) {
                // Closing the video is reported as a cancellation, whether or not a reward came
                // first.
                showRewardCb.onAdCancelled(new AdResult.ResBuilder(77)
                        .adNetwork("MoPub")
                        .build());
            }

        }

        @Override
        public void onRewardedVideoCompleted(Set<String> adUnitIds,
                                             MoPubReward reward) {


            // The reward is reported on completion without looking at the MoPubReward contents.
            if (showRewardCb != null) {


                showRewardCb.onAdRewarded(new AdResult.ResBuilder(77)
                        .adNetwork("MoPub")
                        .build());
            }

        }
    };
}
