/*
 * Wraps one MoPubInterstitial for the ad unit and context given at construction; the context must
 * be an Activity. The listener set in the constructor sends load results to the static
 * fetchStaticCb and shown, clicked and dismissed events to showStaticCb, logging each state.
 * loadStaticAd and showStaticAd set those fields before calling the SDK. Because the fields are
 * static, every instance uses the most recently stored callbacks.
 */
package com.mitaria.digiadz.adapters;

import android.app.Activity;
import android.content.Context;

import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.internal.Utils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;

class MoPubStatic {

    private static final String TAG = "MoPub";
    /**
     * Held weakly; it is read only once, in the constructor, to build the interstitial.
     */
    WeakReference<Context> mContext;
    private MoPubInterstitial mMoPubInterstitial;
    static IAdProvider.FetchCallback fetchStaticCb;
    static IAdProvider.ShowCallback showStaticCb;


    boolean hasStaticAd(){
        // Asks the SDK whether an interstitial has finished loading and can be shown.
        return mMoPubInterstitial.isReady();
    }

    MoPubStatic(Context context, String apiKey){
        mContext=new WeakReference<>(context);
        // The cast throws if the context is not an Activity, so no wrapper is created in that
        // case.
        mMoPubInterstitial = new MoPubInterstitial((Activity) mContext.get(), apiKey);
        mMoPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial)
            {
                if(fetchStaticCb!=null){
                    fetchStaticCb.onAdReceived(new AdResult.ResBuilder(23)
                            .adNetwork("MoPub")
                            .build());
                }
                Utils.LogDebug(TAG,"Interstitial status: Loaded");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
            {
                if(fetchStaticCb!=null){
                    fetchStaticCb.onAdNotReceived(new AdResult.ResBuilder(23)
                            .adNetwork("MoPub")
                            .message(errorCode.toString())
                            .build());
                }
                Utils.LogDebug(TAG,"Interstitial status: Failed " + errorCode);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial)
            {
                if(showStaticCb!=null){
                    showStaticCb.onAdShown(new AdResult.ResBuilder(23)
                            .adNetwork("MoPub")
                            .build());
                }
                Utils.LogDebug(TAG,"Interstitial status: Shown");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial)
            {

                if(showStaticCb!=null){
                    showStaticCb.onAdClicked(new AdResult.ResBuilder(23)
                            .adNetwork("MoPub")
                            .build());
                }
                Utils.LogDebug(TAG,"Interstitial status: Clicked ");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial)
            {
                if(showStaticCb!=null){
                    // Dismissal is reported as a cancellation.
                    showStaticCb.onAdCancelled(new AdResult.ResBuilder(23)
                            .adNetwork("MoPub")
                            .build());
                }
                Utils.LogDebug(TAG,"Interstitial status: Dismissed ");
            }
        });
    }

    void loadStaticAd(IAdProvider.FetchCallback fetchCallback){
        // Stored before load so the listener finds the callback when the SDK reports back.
        fetchStaticCb = fetchCallback;
        mMoPubInterstitial.load();
    }

    void showStaticAd(IAdProvider.ShowCallback showCallback) {
        // Stored before show so the shown, clicked and dismissed events reach this caller.
        showStaticCb = showCallback;
        mMoPubInterstitial.show();
    }
}
