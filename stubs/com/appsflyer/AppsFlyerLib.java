package com.appsflyer;

import android.app.Application;

/**
 * Stand-in for the AppsFlyer SDK: there is no attribution service here, so the calls do nothing.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void startTracking(Application application, String devKey) {
    }
}
