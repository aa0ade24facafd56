/*
 * Declares window-movement, system-bar and view-adding helpers whose constructor and every method
 * throw RuntimeException when called, so code can compile against these signatures, but none of
 * them does any work in this class.
 */
package com.lge.view;

import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowManagerHelper {

    /**
     * Even construction throws, so only the static signatures are usable.
     */
    public WindowManagerHelper() {
        throw new RuntimeException("Stub!");
    }

    public static int getSystemBarShownState() {
        throw new RuntimeException("Stub!");
    }

    public static int getLGSystemUiVisibility() {
        throw new RuntimeException("Stub!");
    }

    public static void prepareWindowMove(View view) {
        throw new RuntimeException("Stub!");
    }

    public static void doWindowMove(View view, float baseX, float baseY, float diffX, float diffY) {
        throw new RuntimeException("Stub!");
    }

    public static void finishWindowMove(View view) {
        throw new RuntimeException("Stub!");
    }

    public static void addView(View view, WindowManager.LayoutParams params, Display display, Window owner) {
        throw new RuntimeException("Stub!");
    }
}
