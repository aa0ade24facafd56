/*
 * Detects keyboard visibility for a dialog by watching layout passes of its decor view and
 * comparing the content height against the root view height. register installs a single listener
 * that keeps the last seen heights and reports to the callback. Below Android R, that listener can
 * also re-apply immersive settings. unregister removes the stored listener, so it has an effect
 * only after register.
 */
package com.zalvovan.uiview.internal.manager

import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import com.zalvovan.Log
import com.zalvovan.uiview.internal.util.ViewUtil

internal class KeyboardManager(private val dialog: Dialog) {

    companion object {
        private const val DEBUG = false
        private val TAG = KeyboardManager::class.java.name
    }

    var isKeepImmersiveMode = false
    var isKeyboardShowing: Boolean = false
        private set

    private var onGlobalLayoutListener: OnGlobalLayoutListener? = null
    private var latestScreenHeight: Int? = null
    private var latestContentHeight: Int? = null

    fun register(onKeyboardVisibilityChangeListener: (isKeyboardShowing: Boolean) -> Unit) {
        val window = dialog.window
        if (window == null) {
            Log.w(TAG, "window is null")
            return
        }

        val content = dialog.findViewById<View>(android.R.id.content)
        val contentView = window.decorView
        val viewTreeObserver = contentView.viewTreeObserver
        if (viewTreeObserver == null) {
            Log.w(TAG, "viewTreeObserver is null")
            return
        }

        val listener = OnGlobalLayoutListener {
            Log.d(TAG, "onGlobalLayout")

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && isKeepImmersiveMode) {
                // Activity Immersive Mode 유지
                ViewUtil.setSystemBarsVisibility(dialog.window, false to false)
                ViewUtil.setSystemBarsVisibility(dialog.ownerActivity?.window, false to false)

                // 키보드가 보이는 중이면 HideNavigation 플래그를 토글
                if (isKeyboardShowing) {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }
            }

            val screenHeight = contentView.rootView.height
            // A change of root height, as on rotation, clears the stored content height so the
            // next check always fires the callback.
            if (latestScreenHeight == null || latestScreenHeight != screenHeight) {
                latestScreenHeight = screenHeight
                latestContentHeight = null
            }

            val contentHeightIfAdjustResizeOfInputMode = ViewUtil.getAdjustResizeContentHeight(dialog.window, content)
            // With a root of 2000 px the threshold is 1700 px, so a content height of 1100 counts
            // as showing and 1950 does not.
            val isKeyboardShowing = contentHeightIfAdjustResizeOfInputMode < screenHeight * 0.85f
            // This fires on any change in content height, not only on a change of visibility, so
            // the callback can get the same value twice.
            val isKeyboardShowingChanged = latestContentHeight == null || latestContentHeight != contentHeightIfAdjustResizeOfInputMode
            if (isKeyboardShowingChanged) {
                this.isKeyboardShowing = isKeyboardShowing
                onKeyboardVisibilityChangeListener(isKeyboardShowing)
                latestContentHeight = contentHeightIfAdjustResizeOfInputMode
            }
        }
        // Calling register again overwrites this reference, so unregister removes only the latest
        // listener.
        onGlobalLayoutListener = listener
        try {
            viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
        catch (ise : IllegalStateException) {
            ise.printStackTrace()
        }
    }

    fun unregister() {
        dialog.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

}
