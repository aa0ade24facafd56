package com.zalvovan.lineageII;

import android.app.Dialog;

import com.epicgames.ue4.GameActivity;
import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.server.PlatformServer;
import com.zalvovan.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example (README): plays the engine's part at the game's start. It starts the platform
 * stand-in where the shipped settings point, opens the game's activity and calls the bridge in the
 * engine's order; every native callback is printed as "[engine] ..." when it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start(PlatformServer.DEFAULT_PORT);
        ConfigurationImpl.getInstance().setPlatformUrl(null); // use the shipped setting
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            ZalvovanS.SetZone("real");
            ZalvovanS.SetLanguage("en");
            ZalvovanS.CreateSession(game);
            Platform.awaitCall("ZalvovanS.OnSessionCreated()");
            ZalvovanS.ShowTermsOfServiceView();
            Platform.awaitCall("ZalvovanS.OnShowViewOpened(0)");

            // The player reads the terms and taps both agree buttons.
            Dialog terms = ShadowDialog.getLatestDialog();
            for (String button : new String[] {"nm_tos_terms_button_layout", "nm_tos_personal_button_layout"}) {
                terms.findViewById(Utils.getViewId(game, button)).performClick();
            }
            Platform.awaitCall("ZalvovanS.OnShowViewClosed(0)");

            ZalvovanS.SignIn();
            Platform.awaitCall("ZalvovanS.OnSignInSuccess(");
            System.out.println("[example] signed in as player " + ZalvovanS.GetPlayerId());
        } finally {
            server.stop();
        }
    }
}
