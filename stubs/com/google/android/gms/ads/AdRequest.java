package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for AdMob's AdRequest: keeps the extras that were asked for; no ad server reads them.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    final Bundle extras;

    AdRequest(Bundle extras) {
        this.extras = extras;
    }

    public static class Builder {
        Bundle extras = new Bundle();

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle networkExtras) {
            extras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
