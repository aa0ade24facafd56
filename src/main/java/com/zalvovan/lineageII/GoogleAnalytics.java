/*
 * Wraps a Google Analytics tracker for event hits and screen-view hits. Initialize stores the
 * context and creates the tracker on the UI thread. Send and SetScreenName then post their hits to
 * that same thread. Because tracker creation is only posted, calls made right after Initialize can
 * still find no tracker; they are dropped with an error log.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalytics {
	private static String TAG = "GOOGLE_ANALYTICS";

	/**
	 * The context must be an Activity; runners are dropped while no context is stored.
	 */
	private static void _RunOnUiThread(Runnable runner) {
		if (ms_context == null)
			return;

		((Activity)ms_context).runOnUiThread(runner);
	}


	private static Context ms_context = null;
	/**
	 * Written on the UI thread and read by callers on other threads, so it is volatile.
	 */
	private static volatile Tracker ms_tracker = null;


	public static void Initialize(Context context, final String trackerId, final int localDispatchPeriod) {
		ms_context = context;

		_RunOnUiThread(new Runnable() {
			@Override
			public void run() {
				com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(ms_context);

				if (analytics == null) {
					Log.e(TAG, "GoogleAnalytics.Initialize, analytics == null.");
					return;
				}

				// The library reads this period in seconds when dispatching queued hits.
				analytics.setLocalDispatchPeriod(localDispatchPeriod);
				ms_tracker = analytics.newTracker(trackerId);
			}
		});
	}
	public static void Send(final String category, final String action, final String label, final long value) {
		if (ms_tracker == null) {
			Log.e(TAG, "GoogleAnalytics.Send, ms_tracker == null.");
			return;
		}

		_RunOnUiThread(new Runnable() {
			@Override
			public void run() {
				// All four fields go into a single event hit; the value is the caller's long,
				// unchanged.
				ms_tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
			}
		});
	}

	public static void SetScreenName(final String screenName) {
		if (ms_tracker == null) {
			Log.e(TAG, "GoogleAnalytics.Send, ms_tracker == null.");
			return;
		}

		_RunOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The screen name stays set on the tracker, so later hits carry it as well.
				ms_tracker.setScreenName(screenName);
				ms_tracker.send(new HitBuilders.ScreenViewBuilder().build());
			}
		});
	}
}
