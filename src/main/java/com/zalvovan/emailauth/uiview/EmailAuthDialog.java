/*
 * Shows a full-window dialog that hosts a JavaScript-enabled WebView for email authentication and
 * reports the outcome as a Response to the given listener. The constructor copies the Activity's
 * system UI flags, and onWindowFocusChanged reapplies them. onCreate builds and configures the
 * WebView and attaches the web and chrome clients. It then aligns the resource locale with the
 * default locale before handing the WebView and a resource context to EmailAuthView. The listener
 * is notified either by close or by a back press that finds no page history.
 */
package com.zalvovan.emailauth.uiview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zalvovan.Log;
import com.zalvovan.emailauth.EmailAuthDataManager;
import com.zalvovan.emailauth.Executor;
import com.zalvovan.emailauth.Response;
import com.zalvovan.util.Utils;

import java.util.Locale;

public class EmailAuthDialog extends Dialog {

    private static final String TAG = EmailAuthDialog.class.getName();
    private Activity activity;
    private WebView webView;
    private String url;
    private String trackingId;
    /**
     * Receives exactly one Response per closing path: the caller's response from close, or code -1
     * from a back press.
     */
    private Executor.EmailAuthViewListener listener;
    private int systemUiVisibility;
    /**
     * Stays null until modifyResourcesLocale sets it, and also stays null if that method returns
     * early.
     */
    private Context resourceContext;

    public EmailAuthDialog(Activity activity, int theme, String url, String trackingId, Executor.EmailAuthViewListener listener) {
        super(activity, theme);
        this.activity = activity;
        this.url = url;
        this.trackingId = trackingId;
        this.listener = listener;

        Window window = this.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(Utils.getDrawableId(activity.getApplicationContext(), "nm_email_auth_background_color"));
            // 키보드가 표시되어도 창 크기나 위치를 조정하지 않음
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        // 액티비티의 시스템 UI 표시 상태를 그대로 따름
        systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Utils.getLayoutId(activity.getApplicationContext(), "nm_email_auth_authenticate_view"));

        EmailAuthView emailAuthView = new EmailAuthView(this);

        webView = new WebView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Multiple-window support is turned on only below Lollipop and off from Lollipop upward,
        // while automatic window opening from JavaScript stays on for all versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setSupportMultipleWindows(true);
        } else {
            webSettings.setSupportMultipleWindows(false);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // UserAgent setting
        String commonWebViewVersion = EmailAuthDataManager.getCommonWebViewVersion(activity.getApplicationContext());
        // Extends the platform's default agent string with CommonWebView and EmailAuth tokens, so
        // the server can identify pages loaded by this dialog.
        String userAgent = webSettings.getUserAgentString() + " CommonWebView/" + commonWebViewVersion + " EmailAuth/1.1.2.4104.1";
        Log.i(TAG, "UserAgent: " + userAgent);
        webSettings.setUserAgentString(userAgent);

        webSettings.setDomStorageEnabled(true);
        // A fixed zoom of 100 percent keeps the page text from scaling with the system font-size
        // setting.
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new EmailAuthWebViewClient(activity, emailAuthView, trackingId));
        webView.setWebChromeClient(new EmailAuthWebChromeClient(activity, emailAuthView));
        webView.loadUrl(url);

        // Must run before initView, because it assigns the resourceContext that initView receives.
        modifyResourcesLocale();

        emailAuthView.initView(webView, resourceContext);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }

        // Runs on every gain of focus, so the saved flags are reapplied each time the dialog
        // regains focus, not just the first time.
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Set system UI Visibility after window is visible
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, and only on the first page does it report a cancel
        // and close the dialog.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            Response response = new Response();
            // The listener gets result code -1 with the message user cancel before the superclass
            // closes the dialog.
            response.resultCode = -1;
            response.resultMessage = "user cancel";
            if (listener != null) {
                listener.onResult(response);
            }
            super.onBackPressed();
        }
    }

    /**
     * Notifies the listener before dismissing, so the listener runs while the dialog is still
     * showing.
     */
    public void close(Response response) {
        if (listener != null) {
            listener.onResult(response);
        }
        dismiss();
    }

    private void modifyResourcesLocale() {
        Locale defaultLocale = Locale.getDefault();
        if (defaultLocale == null) {
            Log.w(TAG, "Locale.getDefault() is null");
            return;
        }

        Configuration configuration = activity.getApplicationContext().getResources().getConfiguration();
        if (configuration == null) {
            Log.w(TAG, "android.content.res.Configuration is null");
            return;
        }

        Locale configurationLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = configuration.getLocales();
            // If the list is empty, configurationLocale stays null and the string compared below
            // stays empty.
            if (locales.size() > 0) {
                configurationLocale = locales.get(0);
            }
        } else {
            configurationLocale = configuration.locale;
        }

        String configLocaleString = "";
        if (configurationLocale != null) {
            configLocaleString = configurationLocale.toString();
        }

        Log.d(TAG, "Locale.getDefault(): " + defaultLocale.toString() + ", Configuration.locale: " + configLocaleString);

        // 디바이스 시스템 언어와 Locale이 다른 경우 Locale을 강제로 맞춰준다.
        if (!defaultLocale.toString().equals(configLocaleString)) {
            Log.d(TAG, "Set Default Locale.");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(new LocaleList(defaultLocale));
            } else {
                configuration.locale = defaultLocale;
            }
            // The update uses the Activity's base context resources, even though the configuration
            // was read from the application context.
            activity.getBaseContext().getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        }

        resourceContext = activity.getBaseContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // From Android 7.1 onward, a context is built from the adjusted configuration; on
            // older versions the base context, whose resources were updated above, is used
            // directly.
            resourceContext = activity.getBaseContext().createConfigurationContext(configuration);
        }
    }
}
