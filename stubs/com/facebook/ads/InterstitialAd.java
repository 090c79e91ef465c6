/*
 * Stand-in for the Audience Network ad service, which needs Facebook's servers. It reaches no
 * network and shows no ad screen: loadAd() marks the ad loaded, and show() reports it displayed
 * and then dismissed at once, after which it is no longer loaded. destroy() drops the listener.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * onAdLoaded runs before loadAd returns, while the library calls it later.
     */
    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    public void show() {
        listener.onInterstitialDisplayed(this);
        loaded = false;
        listener.onInterstitialDismissed(this);
    }
}
