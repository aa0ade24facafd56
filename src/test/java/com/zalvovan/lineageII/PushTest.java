package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.zalvovan.pushnotification.PushNotification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public Platform platform = new Platform();

    @Test
    public void allowTypesAreStoredForTheSignedInPlayerOnly() {
        platform.createSession();
        ZalvovanS.SetAllowPushNotification(true, true, true);
        Platform.awaitCall("ZalvovanS.OnSetAllowPushNotification(false)");
        ZalvovanS.GetAllowPushNotification();
        Platform.awaitCall("ZalvovanS.OnGetAllowPushNotification(false, false, false, false)");

        NativeCalls.clear();
        platform.signIn();
        ZalvovanS.SetAllowPushNotification(true, false, true);
        Platform.awaitCall("ZalvovanS.OnSetAllowPushNotification(true)");
        ZalvovanS.GetAllowPushNotification();
        Platform.awaitCall("ZalvovanS.OnGetAllowPushNotification(true, true, false, true)");
    }

    @Test
    public void createSessionAsksForTheNotificationPermission() {
        GameActivity game = platform.createSession();
        assertEquals(PushNotification.REQUEST_CODE_NOTIFICATION_PERMISSION,
                shadowOf(game).getNextStartedActivityForResult().requestCode);
        assertEquals(-1, PushNotification.getCurrentNotificationPermissionCode(game));
    }

    @Test
    public void localNotificationsFireAndCancel() {
        GameActivity game = platform.createSession();
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        ZalvovanS.SetLocalPushNotification(7, 60, "msg");
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnSetLocalPushNotification(7, 0)"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 55_000);
        shadowOf(alarms).fireAlarm(alarm);
        Platform.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("msg", posted.extras.getString(Notification.EXTRA_TEXT));

        ZalvovanS.SetLocalPushNotification(8, 60, "a");
        ZalvovanS.SetLocalPushNotification(9, 60, "b");
        ZalvovanS.CancelLocalPushNotification(8);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ZalvovanS.CancelAllLocalPushNotifications();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        ZalvovanS.SetLocalPushNotification(10, -1, "late");
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnSetLocalPushNotification(10, 196610)"));
    }
}
