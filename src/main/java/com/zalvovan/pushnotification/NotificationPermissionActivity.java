package com.zalvovan.pushnotification;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

/**
 * Asks the player for the notification permission on behalf of PushNotification and hands the
 * answer back to it; it shows nothing of its own and finishes once answered.
 */
public class NotificationPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                PushNotification.REQUEST_CODE_NOTIFICATION_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PushNotification.onRequestPermissionsResult(requestCode, grantResults);
        finish();
    }
}
