package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Consent SDK's ConsentInformation: no consent server, so it keeps one status
 * per app, UNKNOWN until a choice is made, and answers an update with it on the main looper.
 * Without a location service the request's location counts as in the EEA or unknown, unless the
 * debug geography says otherwise.
 */
public class ConsentInformation {
    private static ConsentInformation instance;
    private final Context context;
    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private DebugGeography geography;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static ConsentInformation getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConsentInformation(context.getApplicationContext());
        }
        return instance;
    }

    public void addTestDevice(String deviceId) {
    }

    public void setDebugGeography(DebugGeography geography) {
        this.geography = geography;
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return geography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }
}
