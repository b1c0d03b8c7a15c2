// Stand-in for the ads SDK's full-screen ad: the ad service is not rebuilt here (see README.md).
package com.google.android.gms.ads;

import android.content.Context;

/** Loads nothing and shows nothing, so the screen behind goes on at once. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored; the real class needs it before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
