/*
 * Adapts the AppLovin SDK to the BaseAdProvider contract. initialize creates one interstitial
 * dialog and one incentivized interstitial. fetchAds and showAd route by integer type: 23 goes to
 * the dialog, 77 to the incentivized interstitial, and any other type fails at once. loadBanner
 * builds a separate banner view. Caller callbacks are stored in fields that the SDK listeners read
 * when events fire, so each event goes to whichever callback is stored at that moment.
 */
package com.mitaria.digiadz.adapters;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.gson.internal.LinkedTreeMap;
import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.api.DigiAdz;
import com.mitaria.digiadz.internal.Utils;

import java.util.HashMap;
import java.util.Map;

public class AppLovinProvider extends BaseAdProvider {

    /**
     * TAG is the log tag, the adNetwork value of every AdResult built here, and the name returned
     * by getName.
     */
    private final String TAG = "AppLovin";
    private boolean initialized = false;
    /**
     * A null callback field means the matching SDK events are only logged.
     */
    private FetchCallback fetchRewardCb, fetchStaticCb, fetchVideoCb;
    private ShowCallback showRewardCb, showStaticCb, showVideoCb;
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    private AppLovinInterstitialAdDialog interstitialAd;
    private Context mContext;
    private FetchCallback fetchBannerCb;
    private ShowCallback showBannerCb;
    private AppLovinAdView adView;

    /**
     * The context is kept for SDK setup, interstitial creation and rewarded show; the application
     * context is taken from it for SDK initialization and the incentivized interstitial.
     */
    public AppLovinProvider(Context context) {
        mContext = context;
    }

    @Override
    public void setConfig(Object data) {
        // The argument is cast to a gson LinkedTreeMap, but no value is read from it; a non-map
        // argument throws ClassCastException, which is caught and printed.
        try {
            LinkedTreeMap gsonObj = (LinkedTreeMap) data;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        // An exception at any step skips the remaining steps and leaves initialized false, so
        // isInitialized is true only after every step has run.
        try {
            AppLovinSdk.initializeSdk(mContext.getApplicationContext());
            interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mContext);
            // The listeners need interstitialAd to exist, so this call must follow its creation.
            setInterstitialListener();

            incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(mContext.getApplicationContext());
            // The user identifier is taken from DigiAdz.USER_ID once, here; a later reassignment
            // of that field does not reach this object.
            incentivizedInterstitial.setUserIdentifier(DigiAdz.USER_ID);

            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every interstitial event is reported with type 23, and adHidden reports nothing. fetchAds
     * calls this again, which replaces the listeners with equivalent ones that still read the
     * current callback fields.
     */
    private void setInterstitialListener() {
        interstitialAd.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Utils.LogDebug(TAG, "Interstitial status: AdLoaded " );
                if (fetchStaticCb != null)
                    fetchStaticCb.onAdReceived(new AdResult.ResBuilder(23).adNetwork(TAG).build());
            }

            @Override
            public void failedToReceiveAd(int i) {
                if (fetchStaticCb != null)
                    fetchStaticCb.onAdNotReceived(new AdResult.ResBuilder(23).adNetwork(TAG).message(i + "").build());

                Utils.LogDebug(TAG, "Interstitial status: Failed " + i);
            }
        });

        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                if (showStaticCb != null)
                    showStaticCb.onAdShown(new AdResult.ResBuilder(23).adNetwork(TAG).build());

                Utils.LogDebug(TAG, "Interstitial status: Show" );
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
            }
        });

        interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                if (showStaticCb != null)
                    showStaticCb.onAdClicked(new AdResult.ResBuilder(23).adNetwork(TAG).build());

                Utils.LogDebug(TAG, "Interstitial status: AdOpened");
            }
        });
    }

    /**
     * Only the reward, static and video fetch callbacks are cleared; fetchBannerCb stays set.
     */
    @Override
    public void detachFetchCallback() {
        fetchRewardCb = null;
        fetchStaticCb = null;
        fetchVideoCb = null;
    }

    @Override
    public void detachShowCallback() {
        showRewardCb = null;
        showStaticCb = null;
        showVideoCb = null;
    }

    /**
     * adSize is not read; the view is always AppLovinAdSize.BANNER. Each call replaces adView and
     * both banner callbacks, and banners from earlier calls keep listeners that read these fields,
     * so they report to the newest callbacks.
     */
    @Override
    public View loadBanner(FetchCallback callback, ShowCallback showCallback, int adSize) {
        try {
            fetchBannerCb = callback;
            showBannerCb = showCallback;

            adView = new AppLovinAdView(AppLovinAdSize.BANNER, mContext);

            adView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    Utils.LogDebug(TAG, "Banner loaded");

                    // A successful load is reported twice, once to the fetch callback and once as
                    // onAdShown to the show callback, both with type 59; adDisplayed below only
                    // logs.
                    if (fetchBannerCb != null) {
                        fetchBannerCb.onAdReceived(new AdResult.ResBuilder(59).adNetwork(TAG).build());
                    }
                    if (showBannerCb != null) {
                        showBannerCb.onAdShown(new AdResult.ResBuilder(59).adNetwork(TAG).build());
                    }
                }

                @Override
                public void failedToReceiveAd(int i) {
                    Utils.LogDebug(TAG, "Banner failed to load with error code " + i);

                    if (fetchBannerCb != null) {
                        fetchBannerCb.onAdNotReceived(new AdResult.ResBuilder(59).adNetwork(TAG).message("" + i).build());
                    }
                }
            });

            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    Utils.LogDebug(TAG, "Banner Displayed");
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    Utils.LogDebug(TAG, "Banner Hidden");
                }
            });

            adView.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    Utils.LogDebug(TAG, "Banner Clicked");
                    if (showBannerCb != null) {
                        showBannerCb.onAdClicked(new AdResult.ResBuilder(59).adNetwork(TAG).build());
                    }
                }
            });

            adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
                @Override
                public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                    Utils.LogDebug(TAG, "Banner opened fullscreen");
                }

                @Override
                public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                    Utils.LogDebug(TAG, "Banner closed fullscreen");
                }

                @Override
                public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
                    Utils.LogDebug(TAG, "Banner left application");
                    if (showBannerCb != null) {
                        // Leaving the application is reported to the show callback as a
                        // cancellation.
                        showBannerCb.onAdCancelled(new AdResult.ResBuilder(59).adNetwork(TAG).build());
                    }
                    Utils.LogDebug("AppLovin", "Status: AdClosed onAdClosed " );
                }

                @Override
                public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code) {
                    Utils.LogDebug(TAG, "Banner failed to display with error code " + code);
                    if (showBannerCb != null) {
                        showBannerCb.onAdFailedtoShow(new AdResult.ResBuilder(59).adNetwork(TAG).build());
                    }
                }
            });
            // loadNextAd only starts the request; the results arrive through the listeners above,
            // after the view has been returned.
            adView.loadNextAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception is thrown before adView is reassigned, the previous banner view is
        // returned, or null on the first call.
        return adView;
    }

    /**
     * plno and headerParams are not read. Type 23 stores the callback and reattaches the
     * interstitial listeners without requesting a load here.
     */
    @Override
    public void fetchAds(int type, FetchCallback callBack, int plno, HashMap<String, String> headerParams) {
        try {
            switch (type) {
                case 77:
                    fetchRewardCb = callBack;
                    // Before initialize, incentivizedInterstitial is null, and the resulting
                    // NullPointerException is caught below without notifying callBack.
                    fetchRewardedVideo();
                    break;
                case 23:
                    fetchStaticCb = callBack;
                    setInterstitialListener();
                    break;
                default:
                    if (callBack != null)
                        callBack.onAdNotReceived(new AdResult.ResBuilder(type).adNetwork(TAG).build());
                    Utils.LogDebug(TAG, "Fetch:this type doesnt exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each outcome goes to whatever fetchRewardCb holds when the preload completes; failures carry
     * the error code as the message.
     */
    private void fetchRewardedVideo() {
        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                Utils.LogDebug(TAG, "Rewarded video loaded.");

                if (fetchRewardCb != null) {
                    fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork(TAG).build());
                }
                Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdLoaded");
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Utils.LogDebug(TAG, "Rewarded video failed to load with error code " + errorCode);

                if (fetchRewardCb != null) {
                    fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork(TAG).message("" + errorCode).build());
                }
                Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdFailedToLoad " + errorCode);
            }
        });


    }

    @Override
    public void showAd(int type, ShowCallback callBack) {
        try {
            // A rewarded show passes the four listener fields below, which report to showRewardCb
            // or fetchRewardCb.
            if (type == 77) {
                showRewardCb = callBack;
                // If no rewarded ad is ready, callBack gets onAdFailedtoShow.
                if (incentivizedInterstitial.isAdReadyToDisplay()) {
                        incentivizedInterstitial.show(mContext, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener);
                } else if (callBack != null) {
                    callBack.onAdFailedtoShow(new AdResult.ResBuilder(type).adNetwork(TAG).build());
                }
            } else if (type == 23) {
                showStaticCb = callBack;
                // When the dialog is already showing, nothing is reported to callBack.
                if (!interstitialAd.isShowing())
                    interstitialAd.show();
            } else {
                if (callBack != null)
                    callBack.onAdFailedtoShow(new AdResult.ResBuilder(type).adNetwork(TAG).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Type 23 returns true without asking the SDK; type 77 asks the incentivized interstitial, so
     * initialize must have run first.
     */
    @Override
    public boolean isFetched(int type) {
        boolean isReady = false;
        switch (type) {
            case 77:
                isReady = incentivizedInterstitial.isAdReadyToDisplay();
                break;
            case 23:
                isReady = true;
                break;
            default:
                isReady = false;
                Utils.LogDebug(TAG, "Fetch : this type does not exist");
        }
        return isReady;
    }

    /**
     * The four rewarded listeners are created with the provider and reused for every rewarded
     * show.
     */
    AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
            String currency = (String) map.get("currency");
            Utils.LogDebug(TAG, "Rewarded " + (String) map.get("amount") + " " + currency);
            // The reward is reported without amount or currency; those values are only logged.
            if (showRewardCb != null)
                showRewardCb.onAdRewarded(new AdResult.ResBuilder(77).adNetwork(TAG).build());

            Utils.LogDebug(TAG, "Rewarded status: onRewarded " );
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map map) {
            // Over-quota and rejected validations are only logged, so the show callback gets no
            // reward event for them.
            Utils.LogDebug(TAG, "Reward validation request exceeded quota with response: " + map);
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
            Utils.LogDebug(TAG, "Reward validation request was rejected with response: " + map);
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
            // A failed validation is reported through the fetch callback, not the show callback,
            // as onAdNotReceived with type 77.
            if (fetchRewardCb != null)
                fetchRewardCb.onAdNotReceived(new AdResult.ResBuilder(77).adNetwork(TAG).message("" + i).build());

            Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdFailedToLoad " + i);
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
            if (showRewardCb != null)
                showRewardCb.onAdCancelled(new AdResult.ResBuilder(77).adNetwork(TAG).build());

            Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdClosed " );
            Utils.LogDebug(TAG, "User declined to view ad");
        }
    };

    AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {

        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            // Playback start is reported as onAdReceived on the fetch callback, so a callback
            // still attached from fetchAds hears onAdReceived a second time after the preload.
            if (fetchRewardCb != null)
                fetchRewardCb.onAdReceived(new AdResult.ResBuilder(77).adNetwork(TAG).build());

            Utils.LogDebug(TAG, "Rewarded status: RewardedVideoAdLoaded");
            Utils.LogDebug(TAG, "Video Started" );
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
            Utils.LogDebug(TAG, "Video Ended");
        }
    };

    AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            Utils.LogDebug(TAG, "Ad Displayed");

            // adHidden only logs, so no close event reaches showRewardCb.
            if (showRewardCb != null)
                showRewardCb.onAdShown(new AdResult.ResBuilder(77).adNetwork(TAG).build());
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            Utils.LogDebug(TAG, "Ad Dismissed");
        }
    };

    AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            // Rewarded clicks are only logged; showRewardCb never gets onAdClicked.
            Utils.LogDebug(TAG, "Ad Click");
        }
    };

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
