/*
 * Drives the push-notification bridge under Robolectric and checks three things through the
 * recorded native callbacks and the Android service shadows: allow settings are kept only for a
 * signed-in player, creating a session launches the notification permission prompt, and local
 * notifications are scheduled, fired and cancelled. Each test starts from a session or sign-in
 * made by the Platform rule. The bridge answers asynchronously, so results are read with
 * Platform.awaitCall or Platform.await rather than straight after the call.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.zalvovan.pushnotification.NotificationPermissionActivity;
import com.zalvovan.pushnotification.PushNotification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public Platform platform = new Platform();

    @Test
    public void allowTypesAreStoredForTheSignedInPlayerOnly() {
        // Before sign-in, setting the flags reports false and reading them back gives four falses,
        // so nothing was stored for the anonymous session.
        platform.createSession();
        ZalvovanS.SetAllowPushNotification(true, true, true);
        Platform.awaitCall("ZalvovanS.OnSetAllowPushNotification(false)");
        ZalvovanS.GetAllowPushNotification();
        Platform.awaitCall("ZalvovanS.OnGetAllowPushNotification(false, false, false, false)");

        // Clearing the recorded calls stops the awaitCall lines below from matching the callbacks
        // of the anonymous part.
        NativeCalls.clear();
        platform.signIn();
        ZalvovanS.SetAllowPushNotification(true, false, true);
        Platform.awaitCall("ZalvovanS.OnSetAllowPushNotification(true)");
        ZalvovanS.GetAllowPushNotification();
        // The three flags set as true, false, true come back behind a leading true, so the getter
        // reports four values for the three it was given.
        Platform.awaitCall("ZalvovanS.OnGetAllowPushNotification(true, true, false, true)");
    }

    @Test
    public void createSessionAsksForTheNotificationPermissionAndHearsTheAnswer() {
        GameActivity game = platform.createSession();
        // At -1 no answer to the prompt is recorded yet; after the grant below the code reads 0.
        assertEquals(-1, PushNotification.getCurrentNotificationPermissionCode(game));
        Intent asked = shadowOf(game).getNextStartedActivity();
        assertEquals(NotificationPermissionActivity.class.getName(), asked.getComponent().getClassName());

        // Android shows the system prompt; the player allows notifications.
        NotificationPermissionActivity prompt = Robolectric.buildActivity(NotificationPermissionActivity.class, asked).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not change permission state from the result array alone, so the grant
        // is set on the shadow application before the prompt hears the answer.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        prompt.onRequestPermissionsResult(PushNotification.REQUEST_CODE_NOTIFICATION_PERMISSION,
                new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Handling the answer finishes the helper activity and logs under the NEO-ZALVOVAN-S tag.
        assertTrue(prompt.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("NEO-ZALVOVAN-S").stream().anyMatch(l -> l.msg.endsWith("onRequestPermissionResult")));
        assertEquals(0, PushNotification.getCurrentNotificationPermissionCode(game));
    }

    @Test
    public void localNotificationsFireAndCancel() {
        GameActivity game = platform.createSession();
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        ZalvovanS.SetLocalPushNotification(7, 60, "msg");
        // A positive delay is answered with code 0 for id 7; the negative delay at the end of this
        // test gets a different code.
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnSetLocalPushNotification(7, 0)"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm was set 60 seconds ahead, and checking for more than 55 seconds leaves slack
        // for the time spent between scheduling and this check.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 55_000);
        shadowOf(alarms).fireAlarm(alarm);
        // Firing the alarm posts the notification asynchronously, so the test waits for one to
        // appear before looking it up by id 7.
        Platform.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("msg", posted.extras.getString(Notification.EXTRA_TEXT));

        ZalvovanS.SetLocalPushNotification(8, 60, "a");
        ZalvovanS.SetLocalPushNotification(9, 60, "b");
        ZalvovanS.CancelLocalPushNotification(8);
        // Exactly one alarm remains, the one for id 9, so cancelling works by id and the already
        // fired alarm for 7 is no longer counted.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ZalvovanS.CancelAllLocalPushNotifications();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // A delay of -1 is not answered with 0, unlike every valid schedule above.
        ZalvovanS.SetLocalPushNotification(10, -1, "late");
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnSetLocalPushNotification(10, 196610)"));
    }
}
