/*
 * Covers two SDK helpers. The game-guide reward link must start a new-task activity whose URI,
 * handed back through ZalvovanS.OnNewIntent, reaches the engine as OnRewarded. The data managers
 * must treat an empty value as removal.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.zalvovan.googleplus.GooglePlusDataManager;
import com.zalvovan.netmarblepc.ZalvovanPCDataManager;
import com.zalvovan.uiview.gameguide.GameGuideDeepLinkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's small helpers once the session exists. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    @Rule
    public Platform platform = new Platform();

    @Test
    public void gameGuideRewardLinkComesBackToTheGameAsAReward() {
        GameActivity game = platform.createSession();
        GameGuideDeepLinkManager.startDeepLink(GameGuideDeepLinkManager.getRewardedUri());
        Intent link = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals("nmlineage2://app.event.manager/purchase?resultCode=0", link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Feeding the started link back in as a new intent closes the loop, and the engine must
        // then hear OnRewarded.
        ZalvovanS.OnNewIntent(game, link);
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnRewarded()"));
    }

    @Test
    public void dataManagersDropEmptyValues() {
        GameActivity game = platform.createSession();
        GooglePlusDataManager.setVersion(game, "2.1");
        assertEquals("2.1", GooglePlusDataManager.getVersion(game));
        // An empty version is not kept: GooglePlusDataManager falls back to 1.0.0, while the empty
        // cn below reads back as null, so each manager has its own default.
        GooglePlusDataManager.setVersion(game, "");
        assertEquals("1.0.0", GooglePlusDataManager.getVersion(game));
        ZalvovanPCDataManager.setCn(game, "cn-1");
        assertEquals("cn-1", ZalvovanPCDataManager.getCn(game));
        ZalvovanPCDataManager.setCn(game, "");
        assertNull(ZalvovanPCDataManager.getCn(game));
    }
}
