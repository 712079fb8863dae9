package com.mitaria.digiadz.adapters;

import android.content.Context;

import com.mitaria.digiadz.internal.Utils;
import com.mitaria.digiadz.model.ConfigBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds ad providers from the network config and publishes them through a static map, so every
 * rack that is constructed shares one registry.
 */
public class AdapterRack {

    /**
     * Keyed by the exact network name used in the constructor's case labels. It holds only
     * networks that were enabled and whose SDK class resolved at runtime. DigiAdz is the exception
     * and needs no SDK class.
     */
    public static HashMap<String, BaseAdProvider> sAdNetworkMap;

    /**
     * Create ad provider for those ad network SDKs that are included in the
     * project. Also check if SDKs are included in the project or not.
     *
     * @param pContext Context passed to the providers.
     * @param pNetworkList List of ad networks; only enabled ones are used.
     */
    public AdapterRack(final Context pContext, final ArrayList<ConfigBean.Network> pNetworkList) {
        // Each construction replaces the whole map, so providers built by an earlier rack are
        // dropped and the most recently constructed rack wins. The reset runs before the list is
        // read, so a null list throws on the loop with the map already empty.
        sAdNetworkMap = new HashMap<>();

        // An empty list leaves the map empty. If a name appears twice and both entries are
        // enabled, the later one overwrites the earlier provider under the same key.
        for (ConfigBean.Network network : pNetworkList) {

            // Disabled networks are skipped entirely: no provider, no SDK check and no report.
            if(network.getEnabled()) {

                // Names match case-sensitively and only in the spelling of the case labels, e.g.
                // "Leadbolt", "FaceBook", "ChartBoost". Any other spelling falls to the default
                // branch.
                switch (network.getName()) {
                    case "AdColony":
                        if (hasAdColony()) {
                            AdColonyProvider adColonyProvider = new AdColonyProvider(pContext);
                            // The provider is configured before it is put into the map, so any
                            // provider found in the map already has its network data.
                            adColonyProvider.setConfig(network.getData());
                            sAdNetworkMap.put("AdColony", adColonyProvider);
                        } else {
                            // When the SDK class does not resolve, the network is left out of the
                            // map, logged and reported through Utils. The loop then continues with
                            // the remaining networks.
                            Utils.Log("AdColony SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "AdColony");
                        }
                        break;
                    case "AdMob":
                        if (hasAdMob()) {
                            AdMobProvider adMobProvider = new AdMobProvider(pContext);
                            adMobProvider.setConfig(network.getData());
                            sAdNetworkMap.put("AdMob", adMobProvider);
                        } else {
                            Utils.Log("AdMob SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "AdMob");
                        }
                        break;
                    case "UnityAds":
                        if (hasUnityAds()) {
                            UnityProvider unityAdProvider = new UnityProvider(pContext);
                            unityAdProvider.setConfig(network.getData());
                            sAdNetworkMap.put("UnityAds", unityAdProvider);
                        } else {
                            Utils.Log("UnityAds SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "UnityAds");
                        }
                        break;
                    case "Leadbolt":
                        if (hasLeadBolt()) {
                            LeadBoltProvider leadBoltProvider = new LeadBoltProvider(pContext);
                            leadBoltProvider.setConfig(network.getData());
                            sAdNetworkMap.put("Leadbolt", leadBoltProvider);
                        } else {
                            Utils.Log("Leadbolt SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "Leadbolt");
                        }
                        break;
                    case "MoPub":
                        if (hasMoPub()) {
                            MoPubProvider moPubProvider = new MoPubProvider(pContext);
                            moPubProvider.setConfig(network.getData());
                            sAdNetworkMap.put("MoPub", moPubProvider);
                        } else {
                            Utils.Log("MoPub SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "MoPub");
                        }
                        break;
                    case "Vungle":
                        if (hasVungle()) {
                            VungleProvider vungleProvider = new VungleProvider(pContext);
                            vungleProvider.setConfig(network.getData());
                            sAdNetworkMap.put("Vungle", vungleProvider);
                        } else {
                            Utils.Log("Vungle SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "Vungle");
                        }
                        break;
                    case "FaceBook":
                        if (hasFacebook()) {
                            FacebookProvider facebookProvider = new FacebookProvider(pContext);
                            facebookProvider.setConfig(network.getData());
                            sAdNetworkMap.put("FaceBook", facebookProvider);
                        } else {
                            Utils.Log("FaceBook SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "FaceBook");
                        }
                        break;
                    // DigiAdz has no SDK presence check and is always added when enabled.
                    case "DigiAdz":
                        DigiAdzProvider digiAdzProvider = new DigiAdzProvider(pContext);
                        digiAdzProvider.setConfig(network.getData());
                        sAdNetworkMap.put("DigiAdz", digiAdzProvider);
                        break;
                    case "InMobi":
                        if (hasInMobi()) {
                            InMobiProvider inMobiProvider = new InMobiProvider(pContext);
                            inMobiProvider.setConfig(network.getData());
                            sAdNetworkMap.put("InMobi", inMobiProvider);
                        } else {
                            Utils.Log("InMobi SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "InMobi");
                        }
                        break;
                    case "IronSource":
                        if (hasIronSource()) {
                            IronSourceProvider ironSourceProvider = new IronSourceProvider(pContext);
                            ironSourceProvider.setConfig(network.getData());
                            sAdNetworkMap.put("IronSource", ironSourceProvider);
                        } else {
                            Utils.Log("IronSource SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "IronSource");
                        }
                        break;
                    case "ChartBoost":
                        if (hasChartBoost()) {
                            ChartboostProvider chartboostProvider = new ChartboostProvider(pContext);
                            chartboostProvider.setConfig(network.getData());
                            sAdNetworkMap.put("ChartBoost", chartboostProvider);
                        } else {
                            Utils.Log("ChartBoost SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "ChartBoost");
                        }
                        break;
                    case "AppLovin":
                        if (hasAppLovin()) {
                            AppLovinProvider appLovinProvider = new AppLovinProvider(pContext);
                            appLovinProvider.setConfig(network.getData());
                            sAdNetworkMap.put("AppLovin", appLovinProvider);
                        } else {
                            Utils.Log("AppLovin SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "AppLovin");
                        }
                        break;
                    case "Fyber":
                        if (hasFyber()) {
                            FyberProvider fyberProvider = new FyberProvider(pContext);
                            fyberProvider.setConfig(network.getData());
                            sAdNetworkMap.put("Fyber", fyberProvider);
                        } else {
                            Utils.Log("Fyber SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "Fyber");
                        }
                        break;
                    case "HyprMX":
                        // HyprMX presence is decided by the HyprMediate class.
                        if (hasHypeMediate()) {
                            HyprMxProvider hyprMxProvider = new HyprMxProvider(pContext);
                            hyprMxProvider.setConfig(network.getData());
                            sAdNetworkMap.put("HyprMX", hyprMxProvider);
                        } else {
                            Utils.Log("HyprMX SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "HyprMX");
                        }
                        break;
                    case "MdotM":
                        if (hasMDotM()) {
                            MdotMProvider mDotMProvider = new MdotMProvider(pContext);
                            mDotMProvider.setConfig(network.getData());
                            sAdNetworkMap.put("MdotM", mDotMProvider);
                        } else {
                            Utils.Log("MdotM SDK is not present.");
                            Utils.sendSDKNotPresent(pContext, "MdotM");
                        }
                        break;
                    // Unknown names are skipped without a log or a report.
                    default:
                }
            }
        }
    }

    /**
     * Check if AdColony SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasAdColony() {
        try {
            // Class.forName loads and initializes the named class. Only ClassNotFoundException
            // counts as "not present". An Error raised while linking or initializing the class is
            // not caught here and escapes the constructor.
            Class.forName("com.adcolony.sdk.AdColony");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            // A stack trace is printed every time a rack is built with this network enabled and
            // its SDK missing.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if Vungle SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasVungle() {
        try {
            Class.forName("com.vungle.publisher.VunglePub");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if AdMob SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasAdMob() {
        try {
            Class.forName("com.google.android.gms.ads.MobileAds");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if LeadBolt SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasLeadBolt() {
        try {
            Class.forName("com.apptracker.android.track.AppTracker");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if MoPub SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasMoPub() {
        try {
            // Both classes must resolve. The first one that is missing ends the check with false,
            // and the second is then not looked up.
            Class.forName("com.mopub.mobileads.MoPubErrorCode");
            Class.forName("com.mopub.mobileads.MoPubView");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if UnityAds SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasUnityAds() {
        try {
            Class.forName("com.unity3d.ads.UnityAds");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if Facebook SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasFacebook() {
        try {
            Class.forName("com.facebook.ads.Ad");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if InMobi SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasInMobi() {
        try {
            Class.forName("com.inmobi.ads.InMobiBanner");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if IronSource SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasIronSource() {
        try {
            Class.forName("com.ironsource.mediationsdk.IronSource");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if Chartboost SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasChartBoost() {
        try {
            Class.forName("com.chartboost.sdk.Chartboost");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if AppLovin SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasAppLovin() {
        try {
            Class.forName("com.applovin.sdk.AppLovinSdk");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if Fyber SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasFyber() {
        try {
            Class.forName("com.fyber.Fyber");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if HypeMediate SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasHypeMediate() {
        try {
            Class.forName("com.hyprmx.mediate.HyprMediate");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Check if MdotM SDK is present in the project.
     *
     * @return true if class found and false if not.
     */
    private boolean hasMDotM() {
        try {
            Class.forName("com.mdotm.android.model.MdotMAdRequest");
            return true;
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
