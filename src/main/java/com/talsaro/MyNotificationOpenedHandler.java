/*
 * Handles taps on OneSignal notifications. A "link" value in the payload's additional data opens
 * that URI. Failing that, a "packageName" value opens that app's store page through rateUsClass.
 * With neither, the app is brought up at SplashScreenActivity. Every start goes through the stored
 * context, which need not be an activity, so FLAG_ACTIVITY_NEW_TASK is set each time.
 */
package com.talsaro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import utils.rateUsClass;

public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    Context appContext;
    public MyNotificationOpenedHandler(Context context){
        this.appContext = context;
    }
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            // optString with a null fallback yields null when a key is absent, and those nulls
            // choose the branch below.
            String link = data.optString("link", null);
            String packageName = data.optString("packageName", null);
            if (link != null) {
                Log.i("OneSignalExample", "packageName set with value: " + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link));
                // NO_HISTORY keeps the opened viewer out of the back stack once the user leaves
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                return;

            } else if (packageName != null) {
                rateUsClass.openAppFromStore(appContext, packageName);
                return;
            }
        }

        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }
        Intent intent = new Intent(appContext, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        appContext.startActivity(intent);
    }
}
