/*
 * Holds the single message of a local notification; LocalPushNotification refuses a null or empty
 * one.
 */
package com.zalvovan.pushnotification;

/** What a local notification shows. */
public class PushNotificationPayload {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
