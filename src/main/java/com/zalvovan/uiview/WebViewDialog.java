/*
 * Keeps a static reference to the latest dialog so that a reward link arriving from outside can
 * reach it. show checks the activity and URL, skips the page for the rest of the day after
 * not-today was ticked, sets the session's cookies, then shows the dialog. onCreate builds the
 * layout from resource names and loads the URL, and close is the one path that saves not-today and
 * reports CLOSED. The page client turns links of the scheme nm plus the game code into close,
 * reward or the Events.link hook.
 */
package com.zalvovan.uiview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.util.CookieHelper;
import com.zalvovan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's one web-view dialog, shown over the game's activity by WebView and CommonWebView.
 * A page closes it with the link nm&lt;gameCode&gt;://webview/close; the reward link
 * nm&lt;gameCode&gt;://app.event.manager/purchase, in the page or as a deep link, rewards it.
 */
public class WebViewDialog extends Dialog {
    /**
     * Keyed by page URL; each entry holds the yyyyMMdd day on which not-today was ticked.
     */
    private static final String PREFERENCES = "Zalvovan.WebView";
    /**
     * Set by show; close clears it only when it still refers to the closing dialog.
     */
    private static WebViewDialog current;

    public interface Events {
        void opened();

        void closed(String url);

        void failed();

        void rewarded();

        /** A link of this game's scheme that the dialog does not handle itself; true when taken. */
        default boolean link(WebViewDialog dialog, Uri uri) {
            // By default such links are ignored, yet they are still kept from loading, because the
            // client returns true for every link of the scheme.
            return false;
        }
    }

    private final Activity activity;
    private final String url;
    private final CommonWebViewConfiguration configuration;
    private final Events events;
    private android.webkit.WebView webView;
    /**
     * Guards close, so CLOSED is reported at most once, whether from the button, the back key or a
     * page link.
     */
    private boolean closed;

    private WebViewDialog(Activity activity, String url, CommonWebViewConfiguration configuration, Events events) {
        super(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        this.activity = activity;
        this.url = url;
        this.configuration = configuration;
        this.events = events;
    }

    /** Shows the page, or fails when there is no activity or URL, or closes at once for "not today". */
    public static void show(Activity activity, String url, CommonWebViewConfiguration configuration, Events events) {
        // Fails without creating a dialog; failed is then the only callback.
        if (activity == null || activity.isFinishing() || url == null) {
            events.failed();
            return;
        }
        // When the day stored for this URL equals today's yyyyMMdd string, the URL is reported
        // CLOSED straight away with no OPENED. A missing entry reads as empty and never matches.
        if (configuration.useNotShowToday && today().equals(preferences(activity).getString(url, ""))) {
            events.closed(url);
            return;
        }
        if (SessionImpl.getInstance() != null) {
            // Cookies are set before the dialog exists, so the page's first load already carries
            // them.
            CookieHelper.setZalvovanCookies(activity, SessionImpl.getInstance().getCommonCookies());
        }
        // The new dialog replaces any earlier one as the reward target.
        current = new WebViewDialog(activity, url, configuration, events);
        current.show();
        // Fires right after show(), before the page has loaded.
        events.opened();
    }

    /** The reward link arrived: the open dialog reports REWARDED. */
    static void rewardCurrent() {
        // Only a showing dialog is rewarded; otherwise the reward is dropped.
        if (current != null && current.isShowing()) {
            current.events.rewarded();
        }
    }

    private static android.content.SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String today() {
        // The day is formatted in the device's time zone; the US locale keeps the digits ASCII, so
        // stored and current values compare as equal strings.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private <T extends View> T view(String name) {
        // Views are looked up by resource name, so the layout's ids must carry exactly these
        // names.
        return findViewById(Utils.getViewId(activity, name));
    }

    private void visible(String name, boolean visible) {
        view(name).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null && configuration.useDim) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setContentView(Utils.getLayoutId(activity, "nm_webview_dialog"));
        // Each optional part is shown or hidden from the configuration before the page loads.
        visible("nm_webview_titlebar", configuration.useTitleBar);
        visible("nm_webview_progressbar", configuration.useProgressBar);
        visible("nm_webview_floating_back", configuration.useFloatingBackButton);
        visible("nm_webview_controller", configuration.useControllerBar);
        visible("nm_webview_not_show_today", configuration.useNotShowToday);
        webView = view("nm_webview_webview");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The client handles the game's own links, the progress bar, the title and the error view.
        webView.setWebViewClient(new Client());
        view("nm_webview_close").setOnClickListener(v -> close());
        view("nm_webview_floating_back").setOnClickListener(v -> onBackPressed());
        view("nm_webview_backward").setOnClickListener(v -> webView.goBack());
        view("nm_webview_forward").setOnClickListener(v -> webView.goForward());
        view("nm_webview_refresh").setOnClickListener(v -> webView.reload());
        // Tapping the error view hides it and retries the load.
        view("nm_webview_error").setOnClickListener(v -> {
            visible("nm_webview_error", false);
            webView.reload();
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes only when no history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    /** Closes the dialog and reports CLOSED once, remembering "not today" when it was ticked. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        CheckBox notToday = view("nm_webview_not_show_today");
        // Storing today's day under this URL makes show close at once for the same URL until the
        // date changes.
        if (configuration.useNotShowToday && notToday.isChecked()) {
            preferences(activity).edit().putString(url, today()).apply();
        }
        // Falls back to the opening URL when the web view has no URL of its own.
        String last = webView == null || webView.getUrl() == null ? url : webView.getUrl();
        dismiss();
        // Clears the reference only when it is this dialog, so a newer dialog stays reachable for
        // rewards.
        if (current == this) {
            current = null;
        }
        // CLOSED is reported last, after dismiss and after the reference is cleared.
        events.closed(last);
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String link) {
            Uri uri = Uri.parse(link);
            // The scheme is compared case-insensitively with nm plus the game code, e.g. game code
            // abc matches nmabc and NMABC; any other link loads normally.
            if (!("nm" + ConfigurationImpl.getInstance().getGameCode()).equalsIgnoreCase(uri.getScheme())) {
                return false;
            }
            // webview with path /close closes the dialog; app.event.manager with /purchase reports
            // a reward and leaves the dialog open; any other link of the scheme goes to
            // Events.link.
            if ("webview".equals(uri.getHost()) && "/close".equals(uri.getPath())) {
                close();
            } else if ("app.event.manager".equals(uri.getHost()) && "/purchase".equals(uri.getPath())) {
                events.rewarded();
            } else {
                events.link(WebViewDialog.this, uri);
            }
            // Every link of the game's scheme is kept out of the web view, whether or not link
            // took it.
            return true;
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String link, Bitmap favicon) {
            // Each new page shows the progress bar again, but only when it is enabled.
            visible("nm_webview_progressbar", configuration.useProgressBar);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String link) {
            // Hidden when loading ends, and the title bar then takes the page's title.
            visible("nm_webview_progressbar", false);
            TextView title = view("nm_webview_title");
            title.setText(view.getTitle());
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures show the error view; failed sub-resources such as images
            // are ignored.
            if (request.isForMainFrame()) {
                visible("nm_webview_error", true);
            }
        }
    }
}
