/*
 * Keeps the current activity, which the SDK shows its screens over, and the application context
 * taken from it. The activity is held weakly, so getActivity can return null once it is gone. The
 * context outlives it.
 */
package com.zalvovan.core;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/** The activity the SDK shows its screens over, and the application context. */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();

    /**
     * A weak reference so the SDK does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private Context applicationContext;

    public static ActivityManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // A null activity clears the activity but keeps the application context from the last one
        // set.
        if (activity != null) {
            applicationContext = activity.getApplicationContext();
        }
    }

    public Activity getActivity() {
        return activity.get();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
