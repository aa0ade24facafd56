package com.zalvovan.pushnotification

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.zalvovan.Result
import com.zalvovan.core.SessionImpl
import com.zalvovan.network.HttpAsyncTask
import com.zalvovan.network.NetworkHelper
import com.zalvovan.push.impl.PushDataManager
import org.json.JSONObject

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

    private fun signedInParams(): MutableMap<String, String>? {
        val session = SessionImpl.getInstance() ?: return null
        val token = session.gameToken
        if (token.isNullOrEmpty() || session.getUrl("pushUrl") == null) return null
        return hashMapOf("playerID" to session.playerID, "gameToken" to token)
    }

    private fun notSignedIn() = Result(SessionImpl.ERROR_NOT_READY, "no signed-in player")

    /** Stores the allow types for the signed-in player at the platform. */
    fun setAllowPushNotification(context: Context, allowTypes: AllowTypes, listener: (Result) -> Unit) {
        val params = signedInParams() ?: return listener(notSignedIn())
        params["notice"] = allowTypes.notice.name
        params["game"] = allowTypes.game.name
        params["nightNotice"] = allowTypes.nightNotice.name
        HttpAsyncTask(SessionImpl.getInstance().getUrl("pushUrl"), "POST")
            .execute(params, NetworkHelper.platformAnswer { result, _ -> listener(result) })
    }

    /** Reads the signed-in player's allow types from the platform; all OFF on failure. */
    fun getAllowPushNotification(context: Context, listener: (Result, AllowTypes) -> Unit) {
        val off = AllowTypes(AllowType.OFF, AllowType.OFF, AllowType.OFF)
        val params = signedInParams() ?: return listener(notSignedIn(), off)
        HttpAsyncTask(SessionImpl.getInstance().getUrl("pushUrl"), "GET")
            .execute(params, NetworkHelper.platformAnswer { result, data ->
                listener(result, if (result.isSuccess) AllowTypes(type(data, "notice"), type(data, "game"), type(data, "nightNotice")) else off)
            })
    }

    /**
     * After sign-in: the consent the player gave on this device before signing in (terms) is
     * stored at the platform, then forgotten here.
     */
    @JvmStatic
    fun sendSavedConsent(context: Context) {
        val playerID = SessionImpl.getInstance()?.playerID ?: return
        val data = PushDataManager(context)
        val flag = data.getPushAllowFlag(playerID)
        if (flag < 0) return
        val types = AllowTypes(on(flag, 100), on(flag, 10), on(flag, 1))
        setAllowPushNotification(context, types) { result -> if (result.isSuccess) data.removePushAllowFlag(playerID) }
    }

    private fun on(flag: Int, digit: Int) = if (PushDataManager.isOn(flag, digit)) AllowType.ON else AllowType.OFF

    private fun type(data: JSONObject, key: String) =
        if (data.optString(key) == AllowType.ON.name) AllowType.ON else AllowType.OFF

    /** -1 when notifications are not permitted (POST_NOTIFICATIONS on SDK 33 and above), else 0. */
    @JvmStatic
    fun getCurrentNotificationPermissionCode(context: Context): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return PERMISSION_GRANTED
        val state = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
        return if (state == PackageManager.PERMISSION_GRANTED) PERMISSION_GRANTED else PERMISSION_DENIED
    }

    /**
     * Asks for the notification permission through NotificationPermissionActivity; the listener
     * hears the code once the player answered (at once when it is already granted).
     */
    @JvmStatic
    fun requestNotificationPermission(context: Context, listener: NotificationPermissionResultListener) {
        val code = getCurrentNotificationPermissionCode(context)
        if (code == PERMISSION_GRANTED) {
            listener.onRequestPermissionResult(code)
            return
        }
        permissionListener = listener
        val intent = Intent(context, NotificationPermissionActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** NotificationPermissionActivity's answer to the permission request. */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE_NOTIFICATION_PERMISSION) return
        val listener = permissionListener ?: return
        permissionListener = null
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        listener.onRequestPermissionResult(if (granted) PERMISSION_GRANTED else PERMISSION_DENIED)
    }
}
