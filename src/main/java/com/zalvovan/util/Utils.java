package com.zalvovan.util;

import android.content.Context;
import android.util.TypedValue;

/** Resource look-ups by name (the SDK's screens find their views this way) and small helpers. */
public class Utils {

    /** The id of resource {@code name} of {@code type} in the app's package, or 0. */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, "layout", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, "drawable", name);
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, "string", name);
    }

    public static int dpToPixel(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
