/*
 * Opens the web-view and alert views through the ZalvovanS bridge and checks what each one loads
 * and which callbacks reach the engine. Each view reports its own number in OnShowViewOpened,
 * OnShowViewClosed and the failure callbacks. loadedAndClose reads the latest dialog's loaded URL
 * and closes it with the close button, so callers must have opened a web-view dialog first. The
 * failures covered are a coupon without constants or sign-in, an unknown customer-support page and
 * an unknown UI view location.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.zalvovan.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewsTest {
    @Rule
    public Platform platform = new Platform();

    /**
     * Looks a view up by its layout id name in the dialog's own context.
     */
    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(Utils.getViewId(dialog.getContext(), id));
    }

    /** The URL the open web-view dialog loaded; then closes it with its close button. */
    private static String loadedAndClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String url = shadowOf((WebView) view(dialog, "nm_webview_webview")).getLastLoadedUrl();
        view(dialog, "nm_webview_close").performClick();
        // The close button must dismiss the dialog.
        assertFalse(dialog.isShowing());
        return url;
    }

    @Test
    public void noticesLoadTheIntroAndInGamePages() {
        platform.createSession();
        // Location 301 loads the intro notice with gameCode and playerID; 302 below loads the
        // in-game notice.
        ZalvovanS.ShowNoticeView(301);
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(2)");
        String intro = loadedAndClose();
        assertTrue(intro, intro.startsWith(platform.server.url() + "/notice/intro?gameCode=lineage2&playerID="));
        Platform.awaitCall("ZalvovanS.OnShowViewClosed(2)");
        ZalvovanS.ShowNoticeView(302);
        assertTrue(loadedAndClose().startsWith(platform.server.url() + "/notice/ingame?"));
    }

    @Test
    public void promotionTranslatesItsLocationButShowWithLocationDoesNot() {
        platform.createSession();
        ZalvovanS.ShowPromotionView(201);
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(1)");
        // The promotion view sends location 1 for 201, while ShowWithLocation passes 201 through
        // unchanged.
        assertEquals("1", Uri.parse(loadedAndClose()).getQueryParameter("location"));
        ZalvovanS.ShowWithLocation(201);
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(8)");
        assertEquals("201", Uri.parse(loadedAndClose()).getQueryParameter("location"));
        Platform.awaitCall("ZalvovanS.OnShowViewClosed(8)");
    }

    @Test
    public void customerSupportShowsKnownPagesOnly() {
        platform.createSession();
        ZalvovanS.ShowCustomerSupportView(402);
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(7)");
        assertTrue(loadedAndClose().startsWith(platform.server.url() + "/cs/faq?"));
        NativeCalls.clear();
        Dialog before = ShadowDialog.getLatestDialog();
        // Page 499 opens no new dialog and sends no callback at all.
        ZalvovanS.ShowCustomerSupportView(499);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(NativeCalls.all().isEmpty());
    }

    @Test
    public void couponFailsBeforeTheConstantsAndWithoutSignIn() {
        // With the server stopped, the session is created without constants or a sign-in, so the
        // coupon view fails with 5.
        platform.server.stop();
        platform.startGame();
        ZalvovanS.CreateSession(GameActivity.Get());
        ZalvovanS.ShowCouponView();
        Platform.awaitCall("ZalvovanS.OnShowViewFailed(5)");
    }

    @Test
    public void rewardLinkRewardsTheOpenView() {
        GameActivity game = platform.signIn();
        ZalvovanS.ShowCouponView();
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(5)");
        // A purchase link without a resultCode that arrives while the coupon view is open rewards
        // that view as 5.
        ZalvovanS.OnNewIntent(game, new Intent(Intent.ACTION_VIEW, Uri.parse("nmlineage2://app.event.manager/purchase")));
        Platform.awaitCall("ZalvovanS.OnShowViewRewarded(5)");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = (WebView) view(dialog, "nm_webview_webview");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nmlineage2://webview/close");
        Platform.awaitCall("ZalvovanS.OnShowViewClosed(5)");
    }

    @Test
    public void gameGuideHidesTheTitleBarAndClosesBackToLandscape() {
        GameActivity game = platform.createSession();
        ZalvovanS.ShowGameGuideView(platform.server.url() + "/notice/guide");
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(9)");
        // The guide hides its title bar; pressing back closes it and leaves the game in sensor
        // landscape.
        assertEquals(View.GONE, view(ShadowDialog.getLatestDialog(), "nm_webview_titlebar").getVisibility());
        ShadowDialog.getLatestDialog().onBackPressed();
        Platform.awaitCall("ZalvovanS.OnShowViewClosed(9)");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
    }

    @Test
    public void exitConfirmedClosesTheGame() {
        platform.createSession();
        ZalvovanS.ShowExitView();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the exit dialog reports the game as closed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Platform.awaitCall("ZalvovanS.OnGameClosed(true)");
    }

    @Test
    public void gameReviewOpensTheStorePageOrIsCancelled() {
        GameActivity game = platform.createSession();
        ZalvovanS.ShowGameReviewView();
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(3)");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Platform.awaitCall("ZalvovanS.OnShowViewClosed(3)");
        // The positive button opens the store page for the app's package.
        assertEquals("market://details?id=com.zalvovan.lineageII", shadowOf(game).getNextStartedActivity().getDataString());

        NativeCalls.clear();
        ZalvovanS.ShowGameReviewView();
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(3)");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Platform.awaitCall("ZalvovanS.OnShowViewClosed(3)");
    }

    @Test
    public void unknownUIViewLocationFails() {
        platform.createSession();
        // Location 4242 matches no view, and the failure callback echoes it.
        ZalvovanS.ShowUIView(4242);
        Platform.awaitCall("ZalvovanS.OnShowUIViewFailed(4242)");
    }
}
