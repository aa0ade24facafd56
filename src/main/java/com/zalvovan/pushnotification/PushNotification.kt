package com.zalvovan.pushnotification

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zalvovan.Result

/**
 * Push consent: which kinds of push the player allows (stored for the signed-in player at the
 * platform), and the system's notification permission.
 */
object PushNotification {
    const val PERMISSION_DENIED = -1
    const val PERMISSION_GRANTED = 0
    const val REQUEST_CODE_NOTIFICATION_PERMISSION = 7101

    enum class AllowType { ON, OFF }

    class AllowTypes(val notice: AllowType, val game: AllowType, val nightNotice: AllowType)

    fun interface NotificationPermissionResultListener {
        fun onRequestPermissionResult(code: Int)
    }

    private var permissionListener: NotificationPermissionResultListener? = null

    fun setAllowPushNotification(context: Context, allowTypes: AllowTypes, listener: (Result) -> Unit) {
        throw UnsupportedOperationException("issue #10")
    }

    fun getAllowPushNotification(context: Context, listener: (Result, AllowTypes) -> Unit) {
        throw UnsupportedOperationException("issue #10")
    }

    /** -1 when notifications are not permitted (POST_NOTIFICATIONS on SDK 33 and above), else 0. */
    @JvmStatic
    fun getCurrentNotificationPermissionCode(context: Context): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return PERMISSION_GRANTED
        val state = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
        return if (state == PackageManager.PERMISSION_GRANTED) PERMISSION_GRANTED else PERMISSION_DENIED
    }

    /** Asks for the notification permission; the listener hears the code once the player answered. */
    @JvmStatic
    fun requestNotificationPermission(context: Context, listener: NotificationPermissionResultListener) {
        val code = getCurrentNotificationPermissionCode(context)
        if (code == PERMISSION_GRANTED || context !is Activity) {
            listener.onRequestPermissionResult(code)
            return
        }
        permissionListener = listener
        ActivityCompat.requestPermissions(
            context, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE_NOTIFICATION_PERMISSION
        )
    }

    /** The activity's answer to the permission request. */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE_NOTIFICATION_PERMISSION) return
        val listener = permissionListener ?: return
        permissionListener = null
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        listener.onRequestPermissionResult(if (granted) PERMISSION_GRANTED else PERMISSION_DENIED)
    }
}
