/*
 * Drives the email-authentication flow through ZalvovanSEmailAuth and checks what the engine hears
 * back. Each test signs in and opens an EmailAuthDialog. A page result is simulated by posting the
 * form to the Platform server and passing the URL it answers to the web view client's
 * onPageFinished. Platform.awaitCall matches the text of the engine callbacks. Besides a success
 * and a wrong password, the tests cover cancelling with back, a missing activity, the account and
 * recovery pages, and linking an email channel to the player.
 */
package com.zalvovan.emailauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.epicgames.ue4.GameActivity;
import com.zalvovan.emailauth.uiview.EmailAuthDialog;
import com.zalvovan.lineageII.Platform;
import com.zalvovan.lineageII.ZalvovanS;
import com.zalvovan.lineageII.ZalvovanSEmailAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmailAuthTest {
    @Rule
    public Platform platform = new Platform();

    /**
     * Fails unless the newest dialog is the email-auth one, then takes the web view as the first
     * child of its frame.
     */
    private static WebView page() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EmailAuthDialog);
        FrameLayout frame = dialog.findViewById(R.id.nm_email_auth_webview_frame);
        return (WebView) frame.getChildAt(0);
    }

    /** The player fills the sign-in form; the page ends at the result URL the platform answers. */
    private String signIn(String email, String password) throws Exception {
        // The email must already be percent-encoded, as in a%40b.c, because it is concatenated
        // into the form body unchanged.
        return platform.submitForm("/emailauth/signin", "email=" + email + "&password=" + password);
    }

    private void finish(WebView page, String resultUrl) {
        // Calling the installed client's onPageFinished with the result URL makes the dialog read
        // the outcome without any real page load.
        shadowOf(page).getWebViewClient().onPageFinished(page, resultUrl);
    }

    @Test
    public void authenticationAnswersTheTokenAndUserKeyOrTheError() throws Exception {
        GameActivity game = platform.signIn();
        ZalvovanSEmailAuth.Initialize(game);
        ZalvovanSEmailAuth.ShowAuthentication();
        WebView page = page();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(platform.server.url() + "/emailauth/authenticate?trackingId="));
        String result = signIn("a%40b.c", "pw1");
        finish(page, result);
        // The expected token is taken from the result URL's accessToken parameter, so the check
        // follows whatever the server issues; the expected user key is EM1.
        String token = android.net.Uri.parse(result).getQueryParameter("accessToken");
        Platform.awaitCall("ZalvovanSEmailAuth.OnResponseSignIn(0, " + token + ", EM1)");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second attempt with a wrong password answers code 1001 with an empty token and user
        // key.
        ZalvovanSEmailAuth.ShowAuthentication();
        finish(page(), signIn("a%40b.c", "other"));
        Platform.awaitCall("ZalvovanSEmailAuth.OnResponseSignIn(1001, , )");
    }

    @Test
    public void backOnTheFirstPageCancels() {
        GameActivity game = platform.signIn();
        ZalvovanSEmailAuth.Initialize(game);
        ZalvovanSEmailAuth.ShowAuthentication();
        page();
        ShadowDialog.getLatestDialog().onBackPressed();
        Platform.awaitCall("ZalvovanSEmailAuth.OnResponseSignIn(-1, , )");
    }

    @Test
    public void noActivityAnswersAFailure() {
        GameActivity game = platform.signIn();
        ZalvovanSEmailAuth.Initialize(game);
        // Clearing the activity after Initialize makes ShowAuthentication answer code 196609
        // instead of opening a dialog.
        com.zalvovan.core.ActivityManager.getInstance().setActivity(null);
        ZalvovanSEmailAuth.ShowAuthentication();
        Platform.awaitCall("ZalvovanSEmailAuth.OnResponseSignIn(196609, , )");
    }

    @Test
    public void accountAndRecoverySettingsOpenTheirPages() {
        GameActivity game = platform.signIn();
        ZalvovanSEmailAuth.Initialize(game);
        ZalvovanSEmailAuth.ShowAccountSetting();
        assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith(platform.server.url() + "/emailauth/account?"));
        ZalvovanSEmailAuth.ShowRecoveryEmailSetting();
        assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith(platform.server.url() + "/emailauth/recovery?"));
    }

    @Test
    public void emailAuthChannelIsLinkedToTheUserKey() throws Exception {
        platform.signIn();
        // Channel 4 opens the same email-auth dialog. After sign-in, the engine is offered update
        // and cancel options, each tagged with the current player ID. Choosing option 1 links the
        // channel, so GetChannelId(4) returns EM1.
        ZalvovanS.ConnectToChannel(4);
        finish(page(), signIn("c%40d.e", "pw"));
        String player = ZalvovanS.GetPlayerId();
        assertEquals("ZalvovanS.OnConnectToChannel(4, 3, [UPDATE_CHANNEL_CONNECTION:" + player + ", CANCEL:" + player + "])",
                Platform.awaitCall("ZalvovanS.OnConnectToChannel("));
        ZalvovanS.SelectChannelConnectOption(1);
        Platform.awaitCall("ZalvovanS.OnSelectChannelConnectOption(true)");
        assertEquals("EM1", ZalvovanS.GetChannelId(4));
    }
}
