package com.onesignal;

/**
 * Stand-in for OneSignal's OSNotification: its payload.
 */
public class OSNotification {
    public OSNotificationPayload payload;
}
