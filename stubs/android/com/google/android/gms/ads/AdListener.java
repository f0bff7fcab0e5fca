// Stand-in for the Google Mobile Ads listener, which can't be had here. The interstitial
// stand-in never shows an ad, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
