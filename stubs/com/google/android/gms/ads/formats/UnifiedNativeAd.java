package com.google.android.gms.ads.formats;

/**
 * Stand-in for AdMob's UnifiedNativeAd: the headline that ResultViewer shows, and destroy().
 */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
