// Stand-in for the Google Mobile Ads banner view, which can't be had here: an empty view that
// takes no room. loadAd never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from the start, unlike the real AdView, which is shown and fills with a banner on
        // loadAd.
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
    }
}
