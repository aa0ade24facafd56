/*
 * Robolectric tests that drive SelfCertificationDialog through its WebView. show builds the dialog
 * on a session from the Platform rule, points it at the rule server's "/selfcert" page, and
 * records listener callbacks in events. open hands the WebViewClient a URL below that page, as if
 * the page had navigated there, and checks that the dialog has closed. The tests compare the
 * callback order, and the success test also reads the log entries the server received; a third
 * test drives a JavaScript alert.
 */
package com.zalvovan.uiview.selfcertification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.zalvovan.UIView;
import com.zalvovan.lineageII.Platform;
import com.zalvovan.util.Utils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelfCertificationDialogTest {
    /**
     * The rule provides the session activity and the server whose URL the dialog loads and whose
     * logs the success test reads.
     */
    @Rule
    public Platform platform = new Platform();

    /**
     * Listener callbacks in the order they arrive; JUnit builds a new instance for each test, so
     * each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private SelfCertificationDialog dialog;

    private WebView show() {
        Activity activity = platform.createSession();
        dialog = new SelfCertificationDialog(activity, android.R.style.Theme_Material_NoActionBar,
                platform.server.url() + "/selfcert", new UIView.UIViewListener() {
                    public void onOpened() { events.add("opened"); }
                    public void onFailed() { events.add("failed"); }
                    public void onClosed() { events.add("closed"); }
                });
        dialog.show();
        // The WebView is looked up by its resource name, so a layout that renames this id breaks
        // every test here.
        return dialog.findViewById(Utils.getViewId(activity, "nm_zalvovan_pc_view_webview"));
    }

    private List<String> open(String pageUrl) {
        WebView webView = show();
        // Calls the client's hook directly with the full URL (server URL, then "/selfcert", then
        // pageUrl), so no page has to load; every caller expects this one call to close the
        // dialog.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, platform.server.url() + "/selfcert" + pageUrl);
        assertFalse(dialog.isShowing());
        return events;
    }

    @Test
    public void closesOnTheSuccessPageAndLogsIt() {
        assertEquals(List.of("opened", "closed"), open("/catchMobileSelfAuthComplete"));
        List<String> details = new ArrayList<>();
        // The lambda may run more than once, so it clears details before each count; the check
        // passes once two entries with logId "501" are present.
        Platform.await(() -> {
            details.clear();
            for (JSONObject log : platform.server.logs()) {
                if ("501".equals(log.optString("logId"))) details.add(log.optString("logDetailId"));
            }
            return details.size() >= 2;
        });
        // Sorting makes the check independent of the order in which the two entries were logged.
        java.util.Collections.sort(details);
        assertEquals(List.of("1", "2"), details);
    }

    @Test
    public void failsOnTheErrorPage() {
        assertEquals(List.of("opened", "failed"), open("/catchmobileselfautherror"));
    }

    @Test
    public void anAlertClosedWithBackReleasesThePageScript() {
        WebView webView = show();
        JsResult result = new JsResult(null);
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, null, "Saved", result);
        // Back on the alert must cancel the JsResult, or the page's alert() call would stay
        // blocked; idling the main looper runs the queued work first, so the cancel has happened
        // before the check.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(result).wasCancelled());
    }
}
