// Stand-in for the Google Mobile Ads interstitial, which can't be had here: no ad ever loads,
// so isLoaded is always false and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the real InterstitialAd, which reports true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
