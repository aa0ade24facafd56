/*
 * Shows a dialog hosting a WebView that posts the player's game code, game token and player ID to
 * the self-certification endpoint, then watches navigation for a completion or error marker.
 * onCreate inflates the layout, looks up the views and starts the load. It then creates a tracking
 * ID that tags the show, success and failure events sent to SelfCertificationLog. Success
 * dismisses the dialog and reports onClosed to the listener, while the error marker, the close
 * button and the back key report onFailed. Navigations outside the certification base URL are
 * handed to other apps, and page errors switch the dialog to its error view when loading finishes.
 */
package com.zalvovan.uiview.selfcertification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvovan.Configuration;
import com.zalvovan.Log;
import com.zalvovan.Session;
import com.zalvovan.UIView;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.uiview.ZalvovanDialog;
import com.zalvovan.util.Utils;

import java.util.Locale;
import java.util.UUID;

public class SelfCertificationDialog extends ZalvovanDialog {

    private static final String TAG = SelfCertificationDialog.class.getName();

    /**
     * The markers are matched with a case-sensitive contains, so both the mixed-case and the
     * lower-case spellings are listed.
     */
    private static final String CATCH_SUCCESS = "/catchMobileSelfAuthComplete";
    private static final String CATCH_SUCCESS_LOWER_CASE = "/catchmobileselfauthcomplete";
    private static final String CATCH_FAILED = "/catchMobileSelfAuthError";
    private static final String CATCH_FAILED_LOWER_CASE = "/catchmobileselfautherror";

    private Activity activity;
    private String selfCertificationUrl;
    private UIView.UIViewListener uiViewListener;
    /**
     * Set only by onReceivedError and never cleared in this class, so after one failed load every
     * later finished page shows the error view.
     */
    private boolean isError = false;
    /**
     * 32 upper-case hex characters taken from a random UUID, created in onCreate.
     */
    private String trackingId;

    private WebView webView;
    private Button closeButton;
    private ProgressBar progressBar;
    private TextView titleTextView;
    private View strokeView;
    private View errorView;

    public SelfCertificationDialog(Activity activity, int theme, String selfCertificationUrl, UIView.UIViewListener uiViewListener) {
        super(activity, theme);

        this.activity = activity;
        this.selfCertificationUrl = selfCertificationUrl;
        this.uiViewListener = uiViewListener;

        Log.d(TAG, "SelfCertificationDialog params\n"
                + "url : " + selfCertificationUrl);
    }

    /**
     * A missing close button is fatal and throws Error, whereas the optional views below only log
     * a warning. A click logs a failure, cancels the dialog and reports onFailed, just as
     * onBackPressed does.
     */
    private void initCloseButton() {
        closeButton = (Button) findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_zalvovan_pc_view_close"));
        if (closeButton == null) {
            throw new Error("nm_zalvovan_pc_view_close is not found. nm_zalvovan_pc_view.xml is modified?");
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User Click : closeButton");

                SelfCertificationLog.failedSelfCertification(trackingId);

                cancel();

                if (null != uiViewListener) {
                    uiViewListener.onFailed();
                }
            }
        });
    }

    /**
     * Tolerates a missing progress bar, since initProgressBar only warns when the view is absent.
     */
    private void setProgressBar(int visible) {
        if (null == progressBar) {
            Log.w(TAG, "progressBar is null");
            return;
        }

        progressBar.setVisibility(visible);
    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_zalvovan_pc_view_progressbar"));
        if (progressBar == null) {
            Log.w(TAG, "nm_zalvovan_pc_view_progressbar is not found. nm_zalvovan_pc_view.xml is modified?");
        }
    }

    private void initTitleTextView() {
        titleTextView = (TextView) findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_zalvovan_pc_view_title"));
        if (titleTextView == null) {
            Log.w(TAG, "nm_zalvovan_pc_view_title is not found. nm_zalvovan_pc_view.xml is modified?");
        }
    }

    private void initErrorView() {
        errorView = findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_zalvovan_pc_view_error_layout"));
        if (errorView == null) {
            Log.w(TAG, "nm_zalvovan_pc_view_error_layout is not found. nm_zalvovan_pc_view.xml is modified?");
        }
    }

    private void initStrokeView() {
        strokeView = findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_zalvovan_pc_stroke_view"));
        if (strokeView == null) {
            Log.w(TAG, "nm_zalvovan_pc_stroke_view is not found. nm_zalvovan_pc_view.xml is modified?");
        } else {
            // The colour is read from the session's URL table under strokeColor, defaulting to
            // #FFCC00. A value Color.parseColor cannot read leaves the background as laid out.
            String color = SessionImpl.getInstance().getUrl("strokeColor");
            if (TextUtils.isEmpty(color)) {
                color = "#FFCC00";
            }
            try {
                final int nColor = Color.parseColor(color);
                strokeView.setBackgroundColor(nColor);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_zalvovan_pc_view_webview"));
        if (webView == null) {
            throw new Error("nm_zalvovan_pc_view_webview is not found. nm_zalvovan_pc_view.xml is modified?");
        }

        // JavaScript is enabled so the page's scripts can run, including the alerts and confirms
        // handled by webChromeClient. Text zoom is fixed at 100 percent whatever the system font
        // size, caching is off, and form data and passwords are not saved.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setNeedInitialFocus(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        // A Uri.Builder with only query parameters serves as a form encoder: getEncodedQuery
        // yields gameCode=…&gameToken=…&playerId=… with each value percent-encoded, and that
        // string becomes the POST body.
        Uri uri = new Uri.Builder()
                .appendQueryParameter("gameCode", Configuration.getGameCode())
                .appendQueryParameter("gameToken", Session.getInstance().getGameToken())
                .appendQueryParameter("playerId", Session.getInstance().getPlayerID()).build();

        webView.postUrl(selfCertificationUrl + "/s3/mobileSelfAuth", uri.getEncodedQuery().getBytes());
    }

    /**
     * The client objects are field initialisers, so they already exist when onCreate calls
     * initWebView to attach them.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v(TAG, "onPageStarted : " + url);

            // Shown on every page start and hidden again in onPageFinished.
            setProgressBar(View.VISIBLE);
            
            super.onPageStarted(view, url, favicon);
        }

        private void setTitle(WebView view) {
            if (null == view) {
                Log.w(TAG, "webView is null");
                return;
            }

            if (null == titleTextView) {
                Log.w(TAG, "titleTextView is null");
                return;
            }

            String title = getWebViewTitle(view);

            titleTextView.setText(title);
        }

        // Returns an empty title when the page has none, when the title looks like a URL because
        // it contains ://, or when it is longer than 50 characters, so such titles never reach the
        // header.
        private String getWebViewTitle(WebView view) {
            String title = view.getTitle();

            if (TextUtils.isEmpty(title)) {
                return "";
            }

            if (title.contains("://") || title.length() > 50) {
                return "";
            }

            return title;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v(TAG, "shouldOverrideUrlLoading : " + url);

            // Returning true keeps the WebView from loading a marker URL itself. Success is logged
            // through SelfCertificationLog before the dialog is dismissed and onClosed is
            // reported. The error marker dismisses the dialog and reports onFailed without a log
            // call.
            if (url.contains(CATCH_SUCCESS) || url.contains(CATCH_SUCCESS_LOWER_CASE)) {
                Log.d(TAG, "Self Certification Success.");

                SelfCertificationLog.successSelfCertification(trackingId);

                dismiss();
                if (uiViewListener != null) {
                    uiViewListener.onClosed();
                }
                return true;
            } else if (url.contains(CATCH_FAILED) || url.contains(CATCH_FAILED_LOWER_CASE)) {
                Log.d(TAG, "Self Certification Failed.");

                dismiss();
                if (uiViewListener != null) {
                    uiViewListener.onFailed();
                }
                return true;
            } else if (!url.contains(selfCertificationUrl)) {
                activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);
                return true;
            }

            // URLs under the base URL get the default handling and load in this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.v(TAG, "onPageFinished : " + url);

            setTitle(view);

            setProgressBar(View.GONE);
            // The error flag decides which of the WebView and the error view is visible once
            // loading ends; the title is hidden together with the WebView.
            if (isError) {
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                titleTextView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                titleTextView.setVisibility(View.VISIBLE);
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.w(TAG, "onReceivedError : " + failingUrl);
            // Only recorded here; the views switch in onPageFinished.
            isError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (null == activity) {
                Log.w(TAG, "onJsAlert. activity is null");
                result.cancel();
                return true;
            }

            if (activity.isFinishing()) {
                Log.w(TAG, "onJsAlert. activity is finishing");
                result.cancel();
                return true;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            builder.create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if (null == activity) {
                Log.w(TAG, "onJsConfirm. activity is null");
                result.cancel();
                return true;
            }

            if (activity.isFinishing()) {
                Log.w(TAG, "onJsConfirm. activity is finishing");
                result.cancel();
                return true;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            builder.create().show();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any init method calls findViewById.
        setContentView(Utils.getLayoutId(activity.getApplicationContext(), "nm_zalvovan_pc_view"));

        // The cookies for the certification URL are only read for logging.
        String cookies = CookieManager.getInstance().getCookie(selfCertificationUrl);
        Log.d(TAG, "cookie : " + cookies);

        // The views that the WebView callbacks touch are looked up before initWebView starts the
        // load. initCloseButton and initWebView throw if their views are absent.
        initProgressBar();
        initCloseButton();
        initTitleTextView();
        initErrorView();
        initWebView();
        initStrokeView();

        // The load has already started, but the WebView client callbacks run later on the UI
        // thread, after onCreate returns, so they see this ID.
        trackingId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ENGLISH);
        SelfCertificationLog.showSelfCertification(trackingId);

        if (null != uiViewListener) {
            uiViewListener.onOpened();
        }
    }

    @Override
    public void onBackPressed() {
        SelfCertificationLog.failedSelfCertification(trackingId);

        cancel();

        if (null != uiViewListener) {
            uiViewListener.onFailed();
        }
    }
}
