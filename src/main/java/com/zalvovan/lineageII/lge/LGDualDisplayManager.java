/*
 * Connects the game to the phone's cover (second) screen through DisplayManagerHelper, with all
 * state held in static fields. Init must run first: it checks the device feature flag, keeps the
 * Activity, creates the helper and registers the cover callbacks. Start then opens a gate, so
 * OnLGDualDisplayConnection passes connection changes on to the native side. The Open methods post
 * work to the UI thread, which either starts the gamepad service on the other display or opens the
 * video URL on the other screen.
 */
package com.zalvovan.lineageII.lge;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import com.lge.config.Features;
import com.lge.display.DisplayManagerHelper;

public class LGDualDisplayManager
{
	private static Activity   mContext;
	private static String     TAG = "NEO-LG_DUAL_DISPLAY_MANAGER";
	private static DisplayManagerHelper mDisplayManagerHelper;
	private static LGCoverDisplayCallback mCoverDisplayCallback;
	private static LGSmartCoverCallback mSmartCoverCallback;
	private static String     PACKAGE_NAME = "com.zalvovan.lineageII";
	private static String     GAME_PAD_START   = "com.lge.gamepad.intent.action.START_GAMEPAD";
	private static String     GAME_PAD_END     = "com.lge.gamepad.intent.action.END_GAMEPAD";
	private static String     GAME_PAD_PACKAGE = "com.lge.gamepad";
	private static String     GAME_PAD_SERVICE = "com.lge.gamepad.GamePadService";
	private static String     YOUTUBE_URL = "https://www.youtube.com/channel/EXAMPLE-CHANNEL-ID";

	/**
	 * Gate for forwarding connection events: Init sets it to false and Start sets it to true.
	 */
	private static boolean    mStart = false;

	/**
	 * Implemented in native code and registered outside Java; it is called only once Start has
	 * run.
	 */
	public static native void OnLGDualDisplayConnectionNotify(boolean value);
	
	/**
	 * Drops the runnable without running it when Init has not stored an Activity, so the Open
	 * methods do nothing on devices that lack the dual display.
	 */
	private static void _RunOnUiThread(Runnable runnable)
	{
		if (mContext == null)
		{
			return;
		}
		
		mContext.runOnUiThread(runnable);
	}
	
	public static void OpenYoutubeWithLGDualDisplay()
	{
		_RunOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				startYoutube();
			}
		});
	}
	
	public static void OpenJoyStickWithLGDualDisplay()
	{
		_RunOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				startJoystick();
			}
		});
	}
	
	
	
	public static boolean IsLGDualDisplayDevice()
	{
		return isDualDisplayDevice();
	}

	/**
	 * Requires Init to have run on a dual-display device, because the helper is created only
	 * there.
	 */
	public static boolean IsLGDualDisplayConnection()
	{
		// Only STATE_ENABLED counts as connected; any other value reports false.
		int state = mDisplayManagerHelper.getCoverDisplayState();
		
		if (state == DisplayManagerHelper.STATE_UNMOUNT)
		{
			return false;
		}

		if (state == DisplayManagerHelper.STATE_DISABLED)
		{
			return false;
		}

		if  (state == DisplayManagerHelper.STATE_ENABLED)
		{
			return true;
		}

		return false;
	}

	/**
	 * Events that arrive before Start, or after a later Init resets the gate, are discarded rather
	 * than queued.
	 */
	public static void OnLGDualDisplayConnection(boolean value)
	{
		if (mStart == false)
		{
			return;	
		}
		
		OnLGDualDisplayConnectionNotify(value);
	}
	

	/**
	 * An empty string set here is swapped back to the default when the video is opened.
	 */
	public static void SetYoutubeUrl(String url)
	{
		YOUTUBE_URL = url;
	}

	
	/**
	 * The context is cast to Activity, so callers must pass an Activity; on devices without the
	 * feature every field stays as it was.
	 */
	public static void  Init(Context context)
	{		
		if (isDualDisplayDevice() == false)
		{
			return;
		}

		Log.e("test","dev Init\u00a0id :");
		
		// A repeated Init closes the gate again until Start is called.
		mStart = false;
		
		mContext = (Activity)context;
		
		mCoverDisplayCallback = new  LGCoverDisplayCallback();
		mSmartCoverCallback = new LGSmartCoverCallback();

		mDisplayManagerHelper = new DisplayManagerHelper(mContext.getApplicationContext());
		mDisplayManagerHelper.registerSmartCoverCallback(mSmartCoverCallback);
		// The cover-display callback is registered under this app's package name.
		mDisplayManagerHelper.registerCoverDisplayEnabledCallback(PACKAGE_NAME,mCoverDisplayCallback);				
	}
	
	public static void Start()
	{
		mStart = true;
	}

	/**
	 * Counts as dual-display only when the feature string equals exactly "true". NoSuchFieldError
	 * is caught because the field may be absent from the Features class on the device, and any
	 * failure yields false.
	 */
	public static boolean isDualDisplayDevice()
	{
		boolean isDualDisplayDevice = false;
		try
		{
			String dualDisplayFeature = Features.LGE_FEATURE_MULTI_DISPLAY;
			if (dualDisplayFeature == null) 
			{
				return false;
			}
			
			if ("true".equals(dualDisplayFeature))
			{
				return true;
			}
		}
		catch (NoSuchFieldError noSuchFieldError) 
		{
		}
		catch (Exception exception) 
		{
		}
		
		return isDualDisplayDevice;
	}
		
	/**
	 * Picks the opposite screen: if the game is on display 0 the pad goes to display 1, and from
	 * any other display (for example 1) it goes to display 0.
	 */
	private static void startJoystick()
	{
		int currentDisplayID = 0;
		
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		currentDisplayID = windowManager.getDefaultDisplay().getDisplayId();

		int targetDisplayID = 0;
		if (currentDisplayID == 0)
		{
			targetDisplayID = 1;
		}

		// An explicit service intent with the target display passed in the extra the gamepad
		// service reads.
		Intent intent = new Intent().setAction(GAME_PAD_START).putExtra("gamepad.display.id", targetDisplayID).setComponent(new ComponentName(GAME_PAD_PACKAGE, GAME_PAD_SERVICE));
		mContext.startService(intent);		
	}

	private static void startInternalJoystick()
	{
		int displayCover = mDisplayManagerHelper.getCoverDisplayId();
		int state = mDisplayManagerHelper.getCoverDisplayState();		
		int currentDisplayId = 0;
		
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);			
		currentDisplayId = windowManager.getDefaultDisplay().getDisplayId();

		// The relaunch targets this Activity's own class; NEW_TASK is added because the launch is
		// placed on another display through the options bundle.
		Intent appData = new Intent(mContext.getApplicationContext(),mContext.getClass());
		appData.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityOptions activityOptions = ActivityOptions.makeBasic();
		
		// Relaunches this activity on the other screen. When the game is on neither the cover nor
		// display 0 with STATE_ENABLED, nothing starts.
		if (currentDisplayId == displayCover)
		{
			activityOptions.setLaunchDisplayId(0);
			mContext.startActivity(appData,activityOptions.toBundle());
		}
		else if (currentDisplayId == 0 && state == DisplayManagerHelper.STATE_ENABLED)
		{
			activityOptions.setLaunchDisplayId(displayCover);
			mContext.startActivity(appData,activityOptions.toBundle());
		}
	}
		
	private static void startYoutube()
	{
		// Restores the default address so that Uri.parse always gets a non-empty string.
		if (YOUTUBE_URL.isEmpty())
		{
			 YOUTUBE_URL = "https://www.youtube.com/channel/EXAMPLE-CHANNEL-ID";
		}		
		
		// Placement: from the cover it opens on display 0, from display 0 on the cover only when
		// the state is STATE_ENABLED, otherwise nothing opens.
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int currentDisplayID = windowManager.getDefaultDisplay().getDisplayId();
		int displayCover = mDisplayManagerHelper.getCoverDisplayId();

		// ACTION_VIEW lets whichever installed app handles the URL open it.
		Intent youtubeIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(YOUTUBE_URL));
		youtubeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		ActivityOptions activityOptions = ActivityOptions.makeBasic();

		//Cover 관련..
		if (currentDisplayID == displayCover)
		{
			activityOptions.setLaunchDisplayId(0);
			mContext.startActivity(youtubeIntent,activityOptions.toBundle());
		}
		else if (currentDisplayID == 0 && mDisplayManagerHelper.getCoverDisplayState() == DisplayManagerHelper.STATE_ENABLED)
		{
			activityOptions.setLaunchDisplayId(displayCover);
			mContext.startActivity(youtubeIntent,activityOptions.toBundle());
		}		
	}
}
