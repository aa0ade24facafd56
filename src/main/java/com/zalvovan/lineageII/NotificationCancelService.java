package com.zalvovan.lineageII;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

/**
 * Runs while BackgroundDownload downloads (runByApplication): when the player removes the app's
 * task, it cancels the download notification and stops.
 */
public class NotificationCancelService extends Service {
	public static boolean runByApplication = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		if (runByApplication) {
			NotificationManagerCompat.from(this).cancel(BackgroundDownload.PushID);
		}
		runByApplication = false;
		stopSelf();
	}

	@Override
	public void onDestroy() {
		runByApplication = false;
		super.onDestroy();
	}
}
