/*
 * Checks ForumWebView from three entry points: a direct show with a UIViewListener, deep links
 * passed to onDeepLink, and the ZalvovanSForum engine bridge. loaded finds the dialog's web view
 * by resource name and returns its last loaded URL. listener records the opened, failed and closed
 * callbacks as strings. The tests cover the page URLs, suppression after the text view is clicked,
 * callback links fired on close, alert codes for a missing guild or missing sign-in, and closing
 * through the game's lifecycle.
 */
package com.zalvovan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.zalvovan.ForumGuild;
import com.zalvovan.ForumGuildParameter;
import com.zalvovan.UIView;
import com.zalvovan.forum.view.ForumWebView;
import com.zalvovan.lineageII.Platform;
import com.zalvovan.lineageII.ZalvovanSForum;
import com.zalvovan.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumWebViewTest {
    @Rule
    public Platform platform = new Platform();

    private static String loaded(Dialog dialog) {
        // The frame is found by name through Utils.getViewId, the same lookup the SDK's screens
        // use, and its first child is the web view.
        FrameLayout frame = dialog.findViewById(Utils.getViewId(dialog.getContext(), "nm_forum_webview_webview"));
        return shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl();
    }

    private static UIView.UIViewListener listener(List<String> events) {
        return new UIView.UIViewListener() {
            public void onOpened() { events.add("opened"); }
            public void onFailed() { events.add("failed"); }
            public void onClosed() { events.add("closed"); }
        };
    }

    @Test
    public void showOpensTheDialogAndNotTodaySuppressesItForTheDay() {
        platform.signIn();
        String url = platform.server.url() + "/forum/web/lineage2_G1";
        List<String> events = new ArrayList<>();
        ForumWebView.show(url, ForumWebView.TYPE_GUILD, listener(events));
        Platform.await(() -> events.contains("opened"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(url, loaded(dialog));
        // Clicking nm_forum_webview_textview closes the dialog, so closed follows opened.
        dialog.findViewById(Utils.getViewId(dialog.getContext(), "nm_forum_webview_textview")).performClick();
        assertEquals(List.of("opened", "closed"), events);
        assertFalse(dialog.isShowing());

        events.clear();
        // A second show now reports only closed, without opened, so the click suppresses later
        // showing.
        ForumWebView.show(url, ForumWebView.TYPE_GUILD, listener(events));
        Platform.await(() -> !events.isEmpty());
        assertEquals(List.of("closed"), events);
    }

    @Test
    public void deepLinksShowTheOfficialAndExistingGuildForumsAndCloseThem() {
        platform.signIn();
        ForumGuildParameter guild = new ForumGuildParameter();
        guild.setGuildId("G7");
        List<Object> created = new ArrayList<>();
        // Guild G7 is created first so the guild deep link below has an existing forum to open.
        ForumGuild.createGuild(guild, created::add);
        Platform.await(() -> !created.isEmpty());

        ForumWebView.getInstance().onDeepLink(Uri.parse("nmlineage2://forum/show?type=1&callback=nmlineage2%3A%2F%2Fback"));
        Platform.await(() -> ShadowDialog.getLatestDialog() instanceof com.zalvovan.forum.view.common.ForumWebViewDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog official = ShadowDialog.getLatestDialog();
        assertEquals(platform.server.url() + "/forum/web/official_lineage2", loaded(official));
        assertEquals("nmlineage2://back", ForumWebView.getInstance().getCallback());
        // The close link hides the dialog, clears the kept callback and starts an activity with
        // the callback link.
        ForumWebView.getInstance().onDeepLink(Uri.parse("nmlineage2://forum/close"));
        assertFalse(official.isShowing());
        assertNull(ForumWebView.getInstance().getCallback());
        // Closed by the page's link, the forum fires the callback link that opened it.
        assertEquals("nmlineage2://back", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // type=2 with guildId G7 loads lineage2_G7, the game code and the guild id joined by an
        // underscore.
        ForumWebView.getInstance().onDeepLink(Uri.parse("nmlineage2://forum/show?type=2&guildId=G7"));
        Platform.await(() -> ShadowDialog.getLatestDialog() != official && ShadowDialog.getLatestDialog().isShowing());
        Dialog guildForum = ShadowDialog.getLatestDialog();
        assertEquals(platform.server.url() + "/forum/web/lineage2_G7", loaded(guildForum));
        // The callback link also clears the kept callback.
        ForumWebView.getInstance().onDeepLink(Uri.parse("nmlineage2://forum/callback"));
        assertNull(ForumWebView.getInstance().getCallback());

        // An unknown guild id shows an alert whose message ends with [-6211104] instead of a
        // forum.
        ForumWebView.getInstance().onDeepLink(Uri.parse("nmlineage2://forum/show?type=2&guildId=missing"));
        Platform.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("[-6211104]"));
    }

    @Test
    public void aDeepLinkWithoutSignInOnlyAlerts() {
        // Only a session is created, without sign-in, and the link arrives as a VIEW intent
        // through OnNewIntent; the resulting alert ends with [-6211001].
        GameActivity game = platform.createSession();
        ZalvovanSForum.Init(game);
        com.zalvovan.lineageII.ZalvovanS.OnNewIntent(game, new android.content.Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("nmlineage2://forum/show?type=1")));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().endsWith("[-6211001]"));
    }

    @Test
    public void bridgeShowsTheForumAndAsksForNews() {
        GameActivity game = platform.signIn();
        ZalvovanSForum.Init(game);
        // The page's close link closes a forum the engine opened, and the engine hears it.
        ZalvovanSForum.ShowForumGuildWebView("G9");
        Platform.awaitCall("ZalvovanSForum.OnShowZalvovanSForumWebViewOpened()");
        ForumWebView.getInstance().onDeepLink(Uri.parse("nmlineage2://forum/close"));
        Platform.awaitCall("ZalvovanSForum.OnShowZalvovanSForumWebViewClosed()");
        // Recorded native calls are cleared so that the next awaitCall cannot match the opened
        // call heard before.
        NativeCalls.clear();
        ZalvovanSForum.ShowForumWebView();
        Platform.awaitCall("ZalvovanSForum.OnShowZalvovanSForumWebViewOpened()");
        // The game's lifecycle reaches the forum plug-in through the session: destroying closes it,
        // even when the SDK no longer holds the activity then.
        com.zalvovan.lineageII.ZalvovanS.OnPause();
        com.zalvovan.lineageII.ZalvovanS.OnResume();
        com.zalvovan.core.ActivityManager.getInstance().setActivity(null);
        com.zalvovan.lineageII.ZalvovanS.OnDestroy();
        Platform.awaitCall("ZalvovanSForum.OnShowZalvovanSForumWebViewClosed()");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Guild G9 has no articles, so news answers false with a count of 0.
        ZalvovanSForum.IsNews(1, "G9");
        Platform.awaitCall("ZalvovanSForum.OnIsNewsReceived(false, 0)");
    }
}
