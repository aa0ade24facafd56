package com.zalvovan;

/** The push consent API the Korean terms dialog uses; stored through the push settings. */
public class Push {
    public enum AllowPushNotification {
        ON,
        OFF
    }

    public interface SetAllowPushNotificationListener {
        void onSetAllowPushNotification(Result result);
    }

    public static void setAllowPushNotification(AllowPushNotification notice, AllowPushNotification game,
                                                AllowPushNotification nightNotice, SetAllowPushNotificationListener listener) {
        throw new UnsupportedOperationException("issue #10");
    }
}
