package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for OneSignal's OSNotificationPayload: the data sent with the notification.
 */
public class OSNotificationPayload {
    public JSONObject additionalData;
}
