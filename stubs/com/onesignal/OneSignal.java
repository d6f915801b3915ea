package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification SDK's entry point. No push service runs here: init() starts
 * nothing.
 */
public class OneSignal {

    /** The current settings builder; never null. */
    public static Builder mInitBuilder = new Builder();

    public static Builder startInit(Context context) {
        Builder builder = new Builder();
        builder.mContext = context;
        return builder;
    }

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId, Object notificationOpenedHandler, Object notificationReceivedHandler) {
    }

    /** How a notification shows while the app is open. */
    public enum OSInFocusDisplayOption {
        /**
         * Only Notification here; OneSignal's enum also has None and InAppAlert.
         */
        Notification
    }

    /** The settings builder. */
    public static class Builder {
        public Context mContext;
        public Object mNotificationOpenedHandler;
        public Object mNotificationReceivedHandler;
        public boolean mUnsubscribeWhenNotificationsAreDisabled;
        public boolean mDisplayOptionCarryOver;
        public OSInFocusDisplayOption mDisplayOption;
    }
}
