/*
 * Checks the path from the Java bridge to native callbacks. ZalvovanS's detect notification must
 * reach its native event and change the code it reports. GameActivity must register itself as the
 * current activity and pass a new intent's URI to the bridge.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    @Rule
    public Platform platform = new Platform();

    @Test
    public void bridgeReachesItsNativeCallbackThroughTheEngineLibrary() {
        // Starts the static code at 0, so the value asserted below comes from this run.
        ZalvovanS.ms_detectNotifyCode = 0;
        platform.createSession();
        ZalvovanS.OnDetectNotify(3, "x");
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnDetectNotifyEvent(3, x)"));
        // After the notify call the bridge reports this code.
        assertEquals(0x1C, ZalvovanS.GetDetectNotifyCode());
    }

    @Test
    public void gameActivityForwardsNewIntentsToTheBridge() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(game.get(), GameActivity.Get());
        // The ACTION_VIEW intent's URI reaches the bridge as its string form.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")));
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnNewIntentEvent(game://open)"));
    }
}
