/*
 * Runs the session bridge end to end against the local platform server. It covers sign-in and the
 * log elements reported with it, resetting a player who has not agreed to the terms, and linking,
 * loading and dropping channels through ConnectToChannel and SelectChannelConnectOption. It also
 * covers language fallback, deep links and the sign-in required before leaderboards. Each test
 * begins with platform.createSession or platform.signIn, then reads the engine's view of the
 * outcome from the NativeCalls record, mostly through the call text that Platform.awaitCall
 * returns for a prefix.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.zalvovan.core.SessionImpl;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Account id expected from GetChannelId(2) once Google Plus is linked, and inside the Play
     * Games score log.
     */
    private static final String ACCOUNT = "g07153902113";
    @Rule
    public Platform platform = new Platform();

    @Test
    public void signInGivesTheTokenAndTheCommonLogElements() throws Exception {
        platform.signIn();
        String call = Platform.awaitCall("ZalvovanS.OnSignInSuccess(");
        String token = ZalvovanS.GetGameToken();
        // The callback text is the token, then a JSON object of log elements, then a closing
        // parenthesis; passing the call as the message shows the whole text if the check fails.
        assertTrue(call, call.startsWith("ZalvovanS.OnSignInSuccess(" + token + ", {"));
        // The JSON is cut from the first brace up to, but not including, the final parenthesis.
        JSONObject elements = new JSONObject(call.substring(call.indexOf('{'), call.length() - 1));
        assertEquals(ZalvovanS.GetPlayerId(), elements.getString("I_PID"));
        assertEquals("US", ZalvovanS.GetCountryCode());
        assertEquals("US", ZalvovanS.GetJoinedCountryCode());
        assertEquals("127.0.0.1", elements.getString("I_ConnectIP"));
        // Only the device key's length of 32 characters is checked.
        assertEquals(32, ZalvovanS.GetNMDeviceKey().length());
    }

    @Test
    public void aPlayerWhoDidNotAgreeIsResetAndAskedAgain() {
        platform.createSession();
        String first = ZalvovanS.GetPlayerId();
        // A player who has not agreed gets the terms view (kind 0) instead of a sign-in, and a new
        // player id replaces the old one.
        ZalvovanS.SignIn();
        Platform.awaitCall("ZalvovanS.OnShowViewOpened(0)");
        assertTrue(NativeCalls.all().stream().noneMatch(c -> c.startsWith("ZalvovanS.OnSignIn")));
        assertNotEquals(first, ZalvovanS.GetPlayerId());
    }

    @Test
    public void googlePlusChannelIsLinkedThroughItsOptionsAndDisconnected() {
        platform.signIn();
        ZalvovanS.ConnectToChannel(2);
        String player = ZalvovanS.GetPlayerId();
        // The callback lists the channel, a status number and each option as NAME:playerId; with
        // no other owner, channel 2 reports 3 and offers update or cancel.
        assertEquals("ZalvovanS.OnConnectToChannel(2, 3, [UPDATE_CHANNEL_CONNECTION:" + player + ", CANCEL:" + player + "])",
                Platform.awaitCall("ZalvovanS.OnConnectToChannel("));
        // Options are chosen by 1-based position: 1 is UPDATE_CHANNEL_CONNECTION here, and in the
        // next test 2 picks LOAD_CHANNEL_CONNECTION, the second one listed.
        ZalvovanS.SelectChannelConnectOption(1);
        assertEquals("ZalvovanS.OnSelectChannelConnectOption(true)", Platform.awaitCall("ZalvovanS.OnSelectChannelConnectOption("));
        assertEquals(ACCOUNT, ZalvovanS.GetChannelId(2));
        NativeCalls.clear();
        // Signing in again with the channel already linked reports status 0 and an empty option
        // list.
        ZalvovanS.SignIn();
        Platform.awaitCall("ZalvovanS.OnConnectToChannel(2, 0, [])");

        ZalvovanS.DisconnectFromChannel(2);
        Platform.awaitCall("ZalvovanS.OnDisconnectFromChannelSuccess(2)");
        assertNull(ZalvovanS.GetChannelId(2));
    }

    @Test
    public void aChannelOfAnotherPlayerCanBeLoaded() {
        platform.signIn();
        String owner = ZalvovanS.GetPlayerId();
        ZalvovanS.ConnectToChannel(2);
        Platform.awaitCall("ZalvovanS.OnConnectToChannel(2, 3");
        ZalvovanS.SelectChannelConnectOption(1);
        Platform.awaitCall("ZalvovanS.OnSelectChannelConnectOption(true)");

        // After the reset a new player signs in while the Google Plus account stays linked to the
        // first player.
        SessionImpl.getInstance().resetSession();
        NativeCalls.clear();
        platform.signIn();
        String other = ZalvovanS.GetPlayerId();
        ZalvovanS.ConnectToChannel(2);
        // An account owned by another player adds LOAD_CHANNEL_CONNECTION with the owner's id
        // between update and cancel, and the status becomes 2.
        assertEquals("ZalvovanS.OnConnectToChannel(2, 2, [UPDATE_CHANNEL_CONNECTION:" + other + ", LOAD_CHANNEL_CONNECTION:"
                + owner + ", CANCEL:" + other + "])", Platform.awaitCall("ZalvovanS.OnConnectToChannel("));
        ZalvovanS.SelectChannelConnectOption(2);
        Platform.awaitCall("ZalvovanS.OnSelectChannelConnectOption(true)");
        // Loading switches the session over to the owner's player id.
        assertEquals(owner, ZalvovanS.GetPlayerId());
        assertEquals(ACCOUNT, ZalvovanS.GetChannelId(2));
    }

    @Test
    public void everyZalvovanSignsInOnTheAccountPage() throws Exception {
        platform.signIn();
        ZalvovanS.ConnectToChannel(3);
        // Channel 3 opens a web-view dialog on the server's account page rather than a native
        // sign-in.
        android.app.Dialog page = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.webkit.WebView web = page.findViewById(com.zalvovan.util.Utils.getViewId(page.getContext(), "nm_webview_webview"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(platform.server.url() + "/account?playerID="));
        // The form is posted to the server directly, and the redirect location it returns goes to
        // the web view client as if the page had navigated there, which completes the connect.
        String location = platform.submitForm("/account/signin", "email=player%40example.com");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        String player = ZalvovanS.GetPlayerId();
        assertEquals("ZalvovanS.OnConnectToChannel(3, 3, [UPDATE_CHANNEL_CONNECTION:" + player + ", CANCEL:" + player + "])",
                Platform.awaitCall("ZalvovanS.OnConnectToChannel("));
        ZalvovanS.SelectChannelConnectOption(1);
        Platform.awaitCall("ZalvovanS.OnSelectChannelConnectOption(true)");
        assertEquals("EZ1", ZalvovanS.GetChannelId(3));
    }

    @Test
    public void facebookHasNoSignIn() {
        platform.signIn();
        ZalvovanS.ConnectToChannel(1);
        // Channel 1 answers at once with status 1 and no options.
        assertEquals("ZalvovanS.OnConnectToChannel(1, 1, [])", Platform.awaitCall("ZalvovanS.OnConnectToChannel("));
    }

    @Test
    public void languageRoundTripsAndAnUnknownOneReadsAsKorean() {
        ZalvovanS.SetLanguage("ja_JP");
        assertEquals("ja_JP", ZalvovanS.GetLanguage());
        // An unknown language code is not kept, and GetLanguage falls back to ko_KR.
        ZalvovanS.SetLanguage("xx_XX");
        assertEquals("ko_KR", ZalvovanS.GetLanguage());
    }

    @Test
    public void deepLinksReachTheRewardOrTheDeepLinkListener() {
        GameActivity game = platform.createSession();
        // The nmlineage2 purchase URI counts as a reward and is not passed on as a deep link,
        // while the https URI goes to both OnDeepLink and OnNewIntentEvent.
        ZalvovanS.OnNewIntent(game, new Intent(Intent.ACTION_VIEW, Uri.parse("nmlineage2://app.event.manager/purchase?resultCode=0")));
        ZalvovanS.OnNewIntent(game, new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/event?id=3")));
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnRewarded()"));
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnDeepLink(https://127.0.0.1/event?id=3)"));
        assertTrue(NativeCalls.all().contains("ZalvovanS.OnNewIntentEvent(https://127.0.0.1/event?id=3)"));
        assertTrue(NativeCalls.all().stream().noneMatch(c -> c.startsWith("ZalvovanS.OnDeepLink(nmlineage2")));
    }

    @Test
    public void leaderboardsAskForTheGooglePlusSignInFirst() {
        GameActivity game = platform.signIn();
        // Draining every pending activity started for result lets the null check below tell
        // whether the leaderboard call started one.
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
            // CreateSession's notification permission prompt
        }
        // With no Google Plus link, the leaderboard call starts the channel connect flow and no
        // activity.
        ZalvovanS.ShowLeaderboardViewForGameCenter();
        Platform.awaitCall("ZalvovanS.OnConnectToChannel(2, 3");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        ZalvovanS.SelectChannelConnectOption(1);
        Platform.awaitCall("ZalvovanS.OnSelectChannelConnectOption(true)");

        ZalvovanS.ShowLeaderboardViewForGameCenter();
        // Once linked, the leaderboard screen opens as an activity for result, whose intent is
        // kept so the test can answer it later.
        Platform.await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        android.content.Intent leaderboards = shadowOf(game).getNextStartedActivityForResult().intent;
        ZalvovanS.SubmitScoreForGameCenter("board-1", 900);
        ZalvovanS.UnlockAchievementForGameCenter("first-raid");
        // The score call logs the account, board, score and best score under the PlayGames tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("PlayGames").stream()
                .anyMatch(l -> l.msg.equals("submitScore " + ACCOUNT + "/board-1 900 best 900")));

        // The player signed out inside the leaderboard screen: the GooglePlus link is dropped.
        shadowOf(game).receiveResult(leaderboards, 10001, null);
        // Answering the leaderboard activity with result code 10001 makes the bridge disconnect
        // channel 2.
        Platform.awaitCall("ZalvovanS.OnDisconnectFromChannelSuccess(2)");
        assertNull(ZalvovanS.GetChannelId(2));
    }
}
