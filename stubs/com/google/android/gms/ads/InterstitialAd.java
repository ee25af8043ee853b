// Stand-in for the ad SDK, not the real one. It holds only the members MainGame calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd marks the ad as loaded. show takes it off and calls onAdClosed at once, as when the user
 * closes the ad.
 */
public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
