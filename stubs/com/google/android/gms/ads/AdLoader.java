package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for AdMob's native AdLoader: with no ad server every load ends in onAdFailedToLoad
 * with the no-fill code. The native listener of the last built loader is kept in nativeListener:
 * a native ad reaches the app only through a test's own call on it.
 */
public class AdLoader {
    public static UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    final AdListener listener;

    AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdView.noFill(listener);
    }

    public static class Builder {
        AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
