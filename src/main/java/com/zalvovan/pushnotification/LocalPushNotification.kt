package com.zalvovan.pushnotification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Local notifications: each is an alarm under its id that fires LocalPushReceiver after the delay,
 * which posts the payload's message. The ids waiting are kept so that all can be cancelled.
 */
object LocalPushNotification {
    const val RESULT_OK = 0
    const val RESULT_INVALID_PARAMETER = 196610
    const val EXTRA_ID = "com.zalvovan.pushnotification.ID"
    const val EXTRA_MESSAGE = "com.zalvovan.pushnotification.MESSAGE"
    private const val PREFERENCES = "Zalvovan.LocalPush"
    private const val KEY_IDS = "ids"

    /** Schedules the notification; 0 on success. */
    fun setLocalNotification(context: Context, delaySeconds: Int, id: Int, payload: PushNotificationPayload): Int {
        if (delaySeconds < 0 || payload.message.isNullOrEmpty()) return RESULT_INVALID_PARAMETER
        val intent = Intent(context, LocalPushReceiver::class.java)
            .putExtra(EXTRA_ID, id).putExtra(EXTRA_MESSAGE, payload.message)
        val pending = PendingIntent.getBroadcast(
            context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L, pending)
        saveIds(context, ids(context) + id)
        return RESULT_OK
    }

    /** Cancels the notification waiting under the id; false when none was. */
    fun cancelLocalNotification(context: Context, id: Int): Boolean {
        val pending = PendingIntent.getBroadcast(
            context, id, Intent(context, LocalPushReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
        removed(context, id)
        if (pending == null) return false
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pending)
        pending.cancel()
        return true
    }

    /** Cancels every notification still waiting; false when none was. */
    fun cancelAllLocalNotifications(context: Context): Boolean {
        var cancelled = false
        for (id in ids(context)) {
            cancelled = cancelLocalNotification(context, id) || cancelled
        }
        return cancelled
    }

    /** The notification under the id was posted or cancelled: it no longer waits. */
    @JvmStatic
    fun removed(context: Context, id: Int) = saveIds(context, ids(context) - id)

    private fun ids(context: Context): Set<Int> =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getStringSet(KEY_IDS, emptySet())!!.map { it.toInt() }.toSet()

    private fun saveIds(context: Context, ids: Set<Int>) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putStringSet(KEY_IDS, ids.map { it.toString() }.toSet()).apply()
    }
}
