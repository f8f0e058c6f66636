package com.talsaro;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. c() gives the application context to code that has none, such as
 * AdsLoader.
 */
public class ads extends Application {
    private static ads app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static Context c() {
        return app.getApplicationContext();
    }
}
