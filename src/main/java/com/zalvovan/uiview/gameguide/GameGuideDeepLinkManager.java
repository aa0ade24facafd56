package com.zalvovan.uiview.gameguide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvovan.Log;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.core.ConfigurationImpl;

public class GameGuideDeepLinkManager {

    private static final String TAG = GameGuideDeepLinkManager.class.getName();

    public static void startDeepLink(Uri rewardedUri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(rewardedUri);
        Context context = ActivityManager.getInstance().getApplicationContext();
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // If no app handles the URI, the failure is only printed.
            exception.printStackTrace();
        }
    }

    public static Uri getRewardedUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getScheme());
        builder.authority("app.event.manager");
        builder.path("purchase");
        builder.appendQueryParameter("resultCode", "0");
        Uri rewardedUri = builder.build();
        Log.i(TAG, rewardedUri.toString());
        return rewardedUri;
    }

    public static String getScheme() {
        ConfigurationImpl configuration = ConfigurationImpl.getInstance();
        return "nm" + configuration.getGameCode();
    }
}
