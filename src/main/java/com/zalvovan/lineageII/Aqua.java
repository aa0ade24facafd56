/*
 * Lets native code run a callback on an Activity's UI thread by passing its handle back to OnRun.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.content.Context;

public class Aqua {

	public static void RunOnUiThread(Context context, final long handle) {
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OnRun(handle);
			}
		});
	}

	public static native void OnRun(long handle);

}
