package com.onesignal;

/**
 * Stand-in for OneSignal's OSNotificationOpenResult: the tapped notification and the action.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
