package com.zalvovan.pushnotification

import android.content.Context

/** Local notifications scheduled with AlarmManager and posted by a receiver of the manifest. */
object LocalPushNotification {
    fun setLocalNotification(context: Context, delaySeconds: Int, id: Int, payload: PushNotificationPayload): Int {
        throw UnsupportedOperationException("issue #10")
    }

    fun cancelLocalNotification(context: Context, id: Int): Boolean {
        throw UnsupportedOperationException("issue #10")
    }

    fun cancelAllLocalNotifications(context: Context): Boolean {
        throw UnsupportedOperationException("issue #10")
    }
}
