/*
 * Connects native code to a bound DownloadService that downloads files from a base URL into a
 * local path. While the game is in the foreground, progress goes to the native onProgressUpdate.
 * While it is in the background, progress shows in a single ongoing status-bar notification
 * instead. Create must run before anything else, because every UI and notification step needs the
 * stored Activity. The static StartDownload then creates the current instance, and OnPause and
 * OnResume switch between the two kinds of output. When the service reports the end, or
 * disconnects, the notification gets a final message, the service is unbound and native code is
 * told the download finished.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.epicgames.ue4.GameActivity;

public class BackgroundDownload {
	static String TAG = "L2BackgroundDownload";

	/**
	 * One notification id is used for progress, the final message and cancelling, so each notify
	 * replaces the previous one.
	 */
	static int PushID = 10000;
    static String downloadCompleteMsg = "Download Complete.";
    static String downloadFailMsg = "Download Failed.";
    /**
     * The "[Value]" token is replaced by the formatted percentage in ProgressUpdate.
     */
    static String downloadProgressMsg = "[Value] Download in progress.";
	/**
	 * Minimum gap between progress reports; reports closer together are skipped by mCallback.
	 */
	static int NotifyInterval = 100; // ms


	static Activity ms_context = null;
	public static void Create(final Context context) {
		Log.i(TAG, "Create");
		ms_context = (Activity)context;
	}

	private static void _RunOnUiThread(Runnable runner) {
		if (ms_context == null)
			return;

		ms_context.runOnUiThread(runner);
	}

	// 공통 자원은 싱글톤으로 처리한다.
	static NotificationManagerCompat GetNotificationManager() {
		if (ms_context == null)
			return null;

        if (manager == null) {
            manager = NotificationManagerCompat.from(ms_context);
        }
        return manager;
	}

	/**
	 * Builds the builder once and caches it; StartDownload and the finish path reset it to null so
	 * the next download rebuilds it. The channel id is the app label plus
	 * "_DownloadNotifyChannel", for example "Game_DownloadNotifyChannel" for a label "Game".
	 * Tapping the notification reopens GameActivity.
	 */
	static NotificationCompat.Builder GetNotificationBuilder(){
		if (ms_context == null)
			return null;

        NotificationManager notificationManager = (NotificationManager)ms_context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(builder == null)
        {
            final String appName = ms_context.getApplicationInfo().loadLabel(ms_context.getPackageManager()).toString();
            final String channelId = appName + "_" + "DownloadNotifyChannel";

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            builder = new NotificationCompat.Builder(ms_context, channelId);
            builder.setSmallIcon(R.drawable.push_icon);
            builder.setContentTitle(appName);

            Intent intent = new Intent(ms_context, com.epicgames.ue4.GameActivity.class);

            // Pending Intent Flag의 경우 api 버전에 따라 설정해서 사용해야한다.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
                // is used there.
                PendingIntent pendingIntent
                        = PendingIntent.getActivity(ms_context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
            }else {
                PendingIntent pendingIntent
                        = PendingIntent.getActivity(ms_context, 0, intent, 0);
                builder.setContentIntent(pendingIntent);
            }
        }

	    return builder;
	}

	static NotificationCompat.BigTextStyle style = null;
	static NotificationCompat.BigTextStyle GetNotificationStyle(){
		if (style == null) {
			style = new NotificationCompat.BigTextStyle();
		}
		return style;
	}

	/**
	 * Cached notification manager and builder, shared by every instance and cleared at the start
	 * and end of a download.
	 */
	static NotificationManagerCompat manager = null;
	static NotificationCompat.Builder builder = null;
	
	/**
	 * Latest values reported by the service, kept so that Refresh can redraw progress after a
	 * focus change.
	 */
	long lastDownloadedSize = 0;
	long lastTotalSize = 0;
	long lastTimeNotified = 0;
	boolean mBound = false;
	/**
	 * Starts true; OnPause and OnResume flip it, and it decides between native updates and the
	 * notification.
	 */
	static boolean hasActivityFocus = true;
	static String ms_sandboxPath;
	static String ms_baseUrl;

	/**
	 * Returns early when the total is 0. In the foreground it posts the last downloaded size to
	 * native code. In the background, sizes are cut to whole thousands of bytes and 0.01 is added
	 * before clamping. For example, 2,500,000 of 10,000,000 bytes gives 2500/10000 = 0.25, shown
	 * as "26.00%". A total under 1000 bytes gives totalKB 0, which counts as complete.
	 */
	private void ProgressUpdate(long downloadedSize, long totalSize) {
		if (totalSize == 0) return;

		// 앱이 포그라운드로 돌아온 상황이면 노티피케이션을 표시할 필요가 없다.
		if (hasActivityFocus) {
			_RunOnUiThread(new Runnable() {
				@Override
				public void run() {
					onProgressUpdate(lastDownloadedSize);
				}
			});
		}
		else {
			NotificationCompat.Builder builder = GetNotificationBuilder();
        	NotificationManagerCompat manager = GetNotificationManager();
			if (builder != null && manager != null) {
				int downloadedKB = (int)(downloadedSize / 1000L);
				int totalKB = (int)(totalSize / 1000L);
				builder.setProgress(totalKB, downloadedKB, false); // 소숫점때문에 precision을 1k 짜리로 잡음. 
				float progress = totalKB == 0 ? 1.0f : (float)downloadedKB / totalKB;
				
				// float rounding issue
				progress += 0.01f;
				if (progress > 1.0f) {
					progress = 1.0f;
				}
							
				String progressStr = String.format("%3.2f%%", progress * 100.0f);
				String finalText = downloadProgressMsg.replace("[Value]", progressStr);

				builder.setPriority(Notification.PRIORITY_LOW);
				builder.setContentText(finalText);

				NotificationCompat.BigTextStyle style = GetNotificationStyle();
				style.bigText(finalText);
				builder.setStyle(style);

				builder.setOnlyAlertOnce(true);
				builder.setOngoing(true); // ongoing setting을 true로 설정(업데이트 과정에 어떤 액션을 완료하지 않았기 때문에 클리어되지 않도록 함)
				manager.notify(PushID, builder.build());
			}
		}
	}

	DownloadService mService;
	/**
	 * Registers the callback and sets the URL and path before startDownload, so no progress report
	 * is missed and the service has its settings. It then starts NotificationCancelService with
	 * runByApplication set.
	 */
	private ServiceConnection mConnection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
			mService = binder.getService();
			mService.registerCallback(mCallback);
			mService.SetDownloadBaseUrl(ms_baseUrl);
			mService.SetLocalPath(ms_sandboxPath);
			mService.startDownload();
			mBound = true;

            NotificationCancelService.runByApplication = true;
            mService.startService(new Intent(ms_context, NotificationCancelService.class));
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
            // Runs the same finish path as a real end of download, reported as ErrorUnknown, so
            // native code still gets onDownloadFinished.
            if(mCallback != null) {
                mCallback.onDownloadFinished(DownloadFileStatus.Status.ErrorUnknown);
            }
			mBound = false;
            instance = null;
		}

	};

	private DownloadService.ICallback mCallback = new DownloadService.ICallback() {
		public void onProgressUpdate(long downloadedSize, long totalSize) {
			lastDownloadedSize = downloadedSize;
			lastTotalSize = totalSize;

			long currentTime = System.currentTimeMillis();
			// If the clock has gone backwards, the timestamp resets so that reports do not stall.
			// For example, with the last report at 1000 ms, a report at 1050 ms is skipped and one
			// at 1101 ms goes through.
			if (lastTimeNotified > currentTime) {
				lastTimeNotified = 0;
			}
			if (currentTime - lastTimeNotified > NotifyInterval) {
				lastTimeNotified = currentTime;
				ProgressUpdate(downloadedSize, totalSize);
			}
		}

		public void onDownloadFinished(DownloadFileStatus.Status lastError) {
			Log.i(TAG, "onDownloadFinished lastError: " + lastError);

			try {
				// 앱이 백그라운드 상태라면(노티피케이션이 떠있는 상황이라면) 유저에게 안내메시지를 알린다.
				if (!hasActivityFocus) {
					// Completed surely if it is complete, otherwise it is considered failed.
					String lastMsg = lastError == DownloadFileStatus.Status.Complete ? downloadCompleteMsg : downloadFailMsg;
					
					// Turns the progress notification into a dismissible, high-priority message;
					// setProgress(0, 0, false) removes the bar.
					NotificationCompat.Builder builder = GetNotificationBuilder();
					NotificationManagerCompat manager = GetNotificationManager();

					if (builder != null && manager != null) {
						builder.setPriority(Notification.PRIORITY_HIGH);
						builder.setOnlyAlertOnce(false);
						builder.setOngoing(false);
						builder.setProgress(0, 0, false);
						builder.setContentText(lastMsg);
						GetNotificationStyle().bigText(lastMsg);
						manager.notify(PushID, builder.build());
					}
				}

				// 알림 취소 서비스를 중지한다.
				mService.stopService(new Intent(ms_context, NotificationCancelService.class));

				ms_context.unbindService(mConnection);
				mBound = false;

				// Cleared so that the next download builds fresh notification objects.
				manager = null;
				builder = null;
				style = null;

				// 네이티브 코드에 다운로드 완료를 전달한다.
				_RunOnUiThread(new Runnable() {
					public void run() {
						// The final size is sent before the finish call, so native code sees the
						// last progress first.
						BackgroundDownload.onProgressUpdate(lastDownloadedSize);
						BackgroundDownload.onDownloadFinished();
					}
				});
			}
			catch (Exception e) {
				Log.e(TAG, "onDownloadFinished throws exception : " + e.getMessage());
			}
			finally {
				// Clearing the instance means that later OnPause and OnResume calls no longer
				// refresh anything.
				instance = null;
			}
		}
	};

	/**
	 * Resets the counters and cached notification objects, then binds on the UI thread.
	 * BIND_AUTO_CREATE creates the service, and the download itself begins in onServiceConnected.
	 */
	public void StartDownload() {
		lastDownloadedSize = 0;
		lastTotalSize = 0;
		lastTimeNotified = 0;
		manager = null;
		builder = null;
		style = null;

		_RunOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "AOS Foreground Download StartDownload Sandbox Path : " + ms_sandboxPath);
				Log.i(TAG, "AOS Foreground Download StartDownload base url : " + ms_baseUrl);
				Intent intent = new Intent(ms_context, DownloadService.class);
				ms_context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			}
		});
		
	}

	/**
	 * The single current download; each static StartDownload replaces it.
	 */
	static BackgroundDownload instance = null;

	//Interface to embed in the maincode
	public static void SetMessages(String incomingDownloadCompleteMsg, String incomingDownloadFailMsg, String incomingDownloadProgressMsg) {
		downloadCompleteMsg = incomingDownloadCompleteMsg;
		downloadFailMsg = incomingDownloadFailMsg;
		downloadProgressMsg = incomingDownloadProgressMsg;
	}

	/**
	 * The URL and path are stored before the instance is created, because the connection reads
	 * them once the service binds.
	 */
	public static void StartDownload(String baseUrl, String sandboxPath) {
		Log.i(TAG, "AOS Foreground Download StartDownload Start");
		ms_sandboxPath = sandboxPath;
		ms_baseUrl = baseUrl;

		instance = new BackgroundDownload();
		instance.StartDownload();
		Log.i(TAG, "AOS Foreground Download StartDownload End");
	}

	/**
	 * Does nothing until the service has connected. After that it redraws the last progress in the
	 * mode chosen by the current focus.
	 */
	public void Refresh() {
		if (mBound)
			ProgressUpdate(this.lastDownloadedSize, this.lastTotalSize);
	}

	public static void OnResume() {
		Log.i(TAG, "BackgroundDownload OnResume");
		hasActivityFocus = true;
		// The notification is removed first, because in the foreground progress goes to native
		// code instead.
		CancelNotification();
		if (instance != null)
			instance.Refresh();
	}

	public static void OnPause() {
		Log.i(TAG, "BackgroundDownload onPause");
		hasActivityFocus = false;
		if (instance != null)
			instance.Refresh();
	}

	public static void CancelNotification() {
		NotificationManagerCompat manager = GetNotificationManager();
		if (manager != null) {
			manager.cancel(PushID);
		}
	}

	/**
	 * Opens the system list of apps exempt from battery optimization; nothing happens before
	 * Create.
	 */
	public static void ActionIgnoreBatteryOptimizationSettings() {
		if (ms_context == null)
			return;

		Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
		ms_context.startActivity(intent);
	}

	/**
	 * Returns false when Create has not stored a context.
	 */
	public static boolean IsIgnoringBatteryOptimizations() {
		if (ms_context == null)
			return false;

		PowerManager powerManager = (PowerManager)ms_context.getSystemService(Context.POWER_SERVICE);
		return powerManager.isIgnoringBatteryOptimizations(ms_context.getPackageName());
	}

	/**
	 * Implemented in native code; called here only on the UI thread.
	 */
	public static native void onProgressUpdate(long downloadedSize);
	public static native void onDownloadFinished();
}
