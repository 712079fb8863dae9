/*
 * Abstract base for ad network adapters. It leaves every IAdProvider operation abstract, so each
 * network supplies its own initialization, fetching, readiness check, showing and callback
 * detaching. It also holds an enabled flag and a pubId field for subclasses.
 */
package com.mitaria.digiadz.adapters;

import android.view.View;

import java.util.HashMap;

/**
 * AdProvider Superclass
 */
public abstract class BaseAdProvider implements IAdProvider {

    /**
     * enabled starts true; in this class it is read only by isEnabled.
     */
    protected boolean enabled = true;
    protected String pubId;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public abstract void setConfig(Object data);

    @Override
    public abstract void initialize();

    @Override
    public abstract boolean isInitialized();

    @Override
    public abstract String getName();

    @Override
    public abstract void fetchAds(int param, FetchCallback fetchCallback, int interval, HashMap<String, String> headers);

    @Override
    public abstract boolean isFetched(int param);

    @Override
    public abstract void showAd(int param, ShowCallback showCallback);


    @Override
    public abstract void detachFetchCallback();

    @Override
    public abstract void detachShowCallback();

    /**
     * The three loadBanner overloads return null and unloadBanner does nothing, so a subclass
     * overrides only the forms its network supports; AppLovinProvider overrides only the adSize
     * form.
     */
    @Deprecated
    public View loadBanner(FetchCallback fetchCallback, ShowCallback showCallback) {
        return null;
    }

    public View loadBanner(FetchCallback fetchCallback, ShowCallback showCallback, int adSize) {
        return null;
    }

    public View loadBanner(FetchCallback fetchCallback, ShowCallback showCallback, int adSize, HashMap<String, String> headers) {
        return null;
    }

    public void unloadBanner() {

    }

}
