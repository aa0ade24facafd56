/*
 * Exercises the terms-of-service dialogs. The KOREA locale gets the Korean dialog with checkboxes
 * and a push consent; other locales get the two-button dialog; a third test registers the location
 * terms. Consent given before sign-in is kept on the device per player by PushDataManager, then
 * sent to the platform and cleared after sign-in. SessionDataManager records agreement to the
 * terms so the view is not shown twice. Tests change the default locale, so it is saved when the
 * instance is built and restored after each test.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.push.impl.PushDataManager;
import com.zalvovan.storage.SessionDataManager;
import com.zalvovan.uiview.tos.TermsOfServiceDialog;
import com.zalvovan.uiview.tos.TermsOfServiceKrDialog;
import com.zalvovan.util.Utils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    @Rule
    public Platform platform = new Platform();
    /**
     * Captured when JUnit creates the test instance, before the test body changes the locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * T is inferred from the assignment at the call site, so a view of the wrong type fails there
     * with a ClassCastException.
     */
    private static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(Utils.getViewId(dialog.getContext(), id));
    }

    /**
     * Waiting for the opened callback makes sure the latest dialog is the terms dialog.
     */
    private static Dialog openTerms() {
        ZalvovanS.ShowTermsOfServiceView();
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(0)");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void koreanPlayerAgreesWithPushCheckedAndThenSignsIn() {
        Locale.setDefault(Locale.KOREA);
        platform.createSession();
        Dialog dialog = openTerms();
        assertTrue(dialog instanceof TermsOfServiceKrDialog);
        Button agree = view(dialog, "nm_toskr_agree_button");
        CheckBox terms = view(dialog, "nm_toskr_select_terms_checkbox");
        CheckBox personal = view(dialog, "nm_toskr_select_personal_checkbox");
        CheckBox push = view(dialog, "nm_toskr_select_push_checkbox");
        // The agree button stays disabled until both the terms and personal boxes are checked; the
        // push box is optional.
        assertFalse(agree.isEnabled());
        terms.performClick();
        assertFalse(agree.isEnabled());
        personal.performClick();
        assertTrue(agree.isEnabled());
        push.performClick();
        view(dialog, "nm_toskr_terms_detail_button").performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        // The detail page hides its title bar and loads the terms URL from the server.
        assertEquals(View.GONE, view(page, "nm_webview_titlebar").getVisibility());
        assertEquals(platform.server.url() + "/tos/terms",
                shadowOf((WebView) view(page, "nm_webview_webview")).getLastLoadedUrl());
        // Backing out of the detail page returns to the terms dialog before agreeing.
        page.onBackPressed();
        agree.performClick();
        Platform.awaitCall("ZalvovanS.OnShowViewClosed(0)");

        String player = SessionImpl.getInstance().getPlayerID();
        // The push consent is stored under the player id from before sign-in.
        assertEquals(1000110, new PushDataManager(dialog.getContext()).getPushAllowFlag(player));
        ZalvovanS.SignIn();
        Platform.awaitCall("ZalvovanS.OnSignInSuccess(");
        // After sign-in the consent kept on the device goes to the platform, then is forgotten here.
        Platform.await(() -> new PushDataManager(dialog.getContext()).getPushAllowFlag(player) == -1);
        ZalvovanS.GetAllowPushNotification();
        // After the consent reaches the platform, the flags read back as true, true, true, false.
        assertEquals("ZalvovanS.OnGetAllowPushNotification(true, true, true, false)",
                Platform.awaitCall("ZalvovanS.OnGetAllowPushNotification("));
    }

    @Test
    public void otherPlayerAgreesThroughBothAgreeButtons() {
        Locale.setDefault(Locale.US);
        platform.createSession();
        Dialog dialog = openTerms();
        assertTrue(dialog instanceof TermsOfServiceDialog);
        view(dialog, "nm_tos_terms_button_layout").performClick();
        // The dialog stays open after the first agree button and closes only after the second one.
        assertTrue(dialog.isShowing());
        view(dialog, "nm_tos_personal_button_layout").performClick();
        assertFalse(dialog.isShowing());
        Platform.awaitCall("ZalvovanS.OnShowViewClosed(0)");
        assertTrue(SessionDataManager.isAgreeTermsOfService(dialog.getContext(), SessionImpl.getInstance().getPlayerID()));

        NativeCalls.clear();
        ZalvovanS.ShowTermsOfServiceView();
        // Once the player has agreed, showing the terms again only reports closed, without
        // opening.
        Platform.awaitCall("ZalvovanS.OnShowViewClosed(0)");
        assertFalse(NativeCalls.all().contains("ZalvovanS.OnShowViewOpened(0)"));
    }

    @Test
    public void locationTermsAgreedAreRegisteredAtThePlatform() {
        GameActivity game = platform.signIn();
        String player = SessionImpl.getInstance().getPlayerID();
        // Built directly with LOCATION_INFO so that agreeing registers the location terms at the
        // server.
        TermsOfServiceDialog dialog = new TermsOfServiceDialog(game, platform.server.url() + "/tos/lbs",
                platform.server.url() + "/tos/personal", com.zalvovan.uiview.TermsOfService.LOCATION_INFO,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.show();
        view(dialog, "nm_tos_terms_button_layout").performClick();
        view(dialog, "nm_tos_personal_button_layout").performClick();
        assertFalse(dialog.isShowing());
        // Registration happens asynchronously, so the test polls the server's record.
        Platform.await(() -> platform.server.agreedToLBS(player));
    }
}
