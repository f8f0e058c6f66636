package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AdMob's UnifiedNativeAdView: a plain container that holds the ad it shows.
 */
public class UnifiedNativeAdView extends FrameLayout {
    UnifiedNativeAd ad;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        this.ad = ad;
    }
}
