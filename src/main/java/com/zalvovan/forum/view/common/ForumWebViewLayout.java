/*
 * Binds the views of an inflated forum web view dialog to their behavior. It moves the given
 * WebView and full-screen container into the dialog's frames and styles the stroke from the
 * configuration. It wires the click handlers: close, history back and forward, reload and stop,
 * open in browser, share, retry on error, and a "not show today" opt-out that stores today's date
 * with the dialog URL. Each init step finds its views with ids looked up from name strings. If a
 * view is missing, the step logs a warning and returns early, so fields it had not reached stay
 * null. The getters hand these views, possibly null, to callers.
 */
package com.zalvovan.forum.view.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.ForumViewConfiguration;
import com.zalvovan.Log;
import com.zalvovan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds references only; every view field is filled by initLayout and stays null when the dialog
 * is null or a lookup fails.
 */
public class ForumWebViewLayout {
    private static final String TAG = ForumWebViewLayout.class.getName();

    /**
     * Used both to start external activities and to resolve view ids through its application
     * context.
     */
    private Activity activity;
    private ForumWebViewDialog dialog;
    /**
     * Source of the localized "not show today" and network error strings; when null those texts
     * keep their layout values.
     */
    private Context resourceContext;
    private WebView webView;
    private ForumViewConfiguration configuration;
    /**
     * Container moved into the dialog's frame by initWebView, replacing any parent it had before.
     */
    private FrameLayout fullScreenView;

    private FrameLayout webViewView;
    private ProgressBar progressBar;

    private Button floatingBackButton;

    private LinearLayout controllerLayout;
    private ImageButton backPressedButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    private ImageButton stopButton;
    private ImageButton browserButton;
    private ImageButton shareButton;

    private LinearLayout titlebarLayout;
    private TextView titleTextView;
    private Button closeButton;

    private RelativeLayout notShowToday;
    private CheckBox notShowTodayCheckBox;
    private TextView notShowTodayTextView;
    private View errorView;

    /**
     * Builds the layout right away only when a dialog is given; otherwise only the constructor
     * arguments are stored and the view getters return null.
     */
    public ForumWebViewLayout(Activity activity, Context resourceContext, ForumWebViewDialog dialog, WebView webView, FrameLayout fullLayout, ForumViewConfiguration configuration) {
        this.activity = activity;
        this.resourceContext = resourceContext;
        this.dialog = dialog;
        this.webView = webView;
        this.configuration = configuration;
        this.fullScreenView = fullLayout;

        if(dialog != null)
            initLayout();
    }

    /**
     * Every step calls dialog.findViewById, so this needs a non-null dialog. Each step is a
     * separate method, so an early return in one does not skip the steps after it.
     */
    public void initLayout() {
        initCloseButton();
        initTitleBar();
        initStroke();
        initErrorView();
        initWebView();
        initFloatingBack();
        initController();
        initProgressBar();
        initNotShowToday();
    }

    private void initCloseButton() {
        // If the close button is missing, no close handler is attached; the floating back and "not
        // show today" handlers can still close the dialog.
        closeButton = (Button)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_close"));
        if(closeButton == null) {
            Log.w(TAG, "nm_forum_webview_close is not found. nm_forum_webview.xml is modified?");
            return;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User Click : closeButton");
                // The close log is sent first, while the dialog is still open, then the dialog is
                // closed.
                dialog.sendCloseLog();
                dialog.close();
            }
        });
    }

    private void initTitleBar() {
        titlebarLayout = (LinearLayout)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_titlebar"));
        if(titlebarLayout == null) {
            Log.w(TAG, "nm_forum_webview_titlebar is not found. nm_forum_webview.xml is modified?");
            return;
        }
        // Returning here skips the visibility step below, so the title bar keeps whatever
        // visibility the layout XML gives it.
        titleTextView = (TextView)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_title"));
        if(titleTextView == null) {
            Log.w(TAG, "nm_forum_webview_title is not found. nm_forum_webview.xml is modified?");
            return;
        }


        // A null configuration counts as "no title bar", so the bar is hidden.
        if(configuration != null && configuration.isUseTitleBar())
            titlebarLayout.setVisibility(View.VISIBLE);
        else
            titlebarLayout.setVisibility(View.GONE);
    }

    private void initStroke() {
        // A null or empty configured color falls back to the default blue before any parsing.
        String strokeColor = configuration == null ? null : configuration.getStrokeColor();
        if(TextUtils.isEmpty(strokeColor))
            strokeColor = "#006dcd";

        if(configuration != null && configuration.isUseTitleBar()) {
            View titleStrokeView = dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_title_stroke_view"));
            if(titleStrokeView == null) {
                Log.w(TAG, "nm_forum_webview_stroke_view is not found. nm_forum_webview.xml is modified?");
                // This return also skips the dimmed stroke styling below, even when dimming is
                // enabled.
                return;
            }
            // An unparseable value such as "blue-ish" or "12345" makes Color.parseColor throw, and
            // both catches repaint with the default blue instead of failing the dialog setup.
            try {
                titleStrokeView.setBackgroundColor(Color.parseColor(strokeColor));
            }catch (NumberFormatException e) {
                titleStrokeView.setBackgroundColor(Color.parseColor("#006dcd"));
            }catch (IllegalArgumentException e) {
                titleStrokeView.setBackgroundColor(Color.parseColor("#006dcd"));
            }
        }

        if(configuration != null && configuration.isUseDim()) {
            View dimmedStrokeView = dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_dimmed_stroke_view"));
            if(dimmedStrokeView == null) {
                Log.w(TAG, "nm_forum_webview_dimmed_stroke_view is not found. nm_forum_webview.xml is modified?");
                return;
            }
            // Stroke width is 6 dp converted to pixels for the dialog's context, so it keeps the
            // same visual thickness across screen densities.
            int strokePixel = Utils.dpToPixel(6, dialog.getContext());
            // The cast requires the view's background to be a GradientDrawable, and setting its
            // stroke recolors that drawable in place.
            GradientDrawable gradientDrawable = (GradientDrawable)dimmedStrokeView.getBackground();

            try {
                gradientDrawable.setStroke(strokePixel, Color.parseColor(strokeColor));
            }catch (NumberFormatException e) {
                gradientDrawable.setStroke(strokePixel, Color.parseColor("#006dcd"));
            }catch (IllegalArgumentException e) {
                gradientDrawable.setStroke(strokePixel, Color.parseColor("#006dcd"));
            }
            // The dimmed stroke is styled here but left hidden when this step finishes.
            dimmedStrokeView.setVisibility(View.GONE);
        }
    }

    private void initFloatingBack() {
        floatingBackButton = (Button)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_floating_back"));
        if(floatingBackButton == null) {
            Log.w(TAG, "floatingBackButton is not found. nm_forum_webview.xml is modified?");
            return;
        }
        floatingBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User Click : floatingBackButton");
                // Goes back in history when possible and otherwise closes the dialog, unlike the
                // controller back button, which does nothing at the start of history.
                if(webView != null && webView.canGoBack()) {
                    webView.goBack();
                }else {
                    dialog.sendCloseLog();
                    dialog.close();
                }
            }
        });

        if(configuration != null) {
            // The margin is set in raw pixels, not dp. The cast requires the button's parent to be
            // a LinearLayout.
            if(!configuration.isUseDim() && configuration.isUseNotShowToday()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)floatingBackButton.getLayoutParams();
                params.bottomMargin = 16;
                floatingBackButton.setLayoutParams(params);
            }

            // This only ever makes the button visible; when the flag is off, the layout XML's
            // visibility stays in effect.
            if(configuration.isUseFloatingBackButton()) {
                floatingBackButton.setVisibility(View.VISIBLE);
            }
        }

        // Picks the left margin from the dialog's usable width in dp. For example, 1080 px at
        // density 3 in portrait, with a 40 dp margin of 120 px, gives 960 px. That is 960 / 3 =
        // 320 dp, which is not above 479, so the margin is 13 dp. 2560 px at density 2 in
        // landscape, with 80 dp of 160 px, gives 2400 / 2 = 1200 dp, so the margin is 65 dp.
        WindowManager wm = (WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics  = new DisplayMetrics();
        // When no WindowManager is returned, the left margin stays as the layout set it.
        if(wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            // Orientation is read once here, so a later rotation does not change the margin unless
            // this runs again.
            int currentOrientation = activity.getResources().getConfiguration().orientation;
            int margin =  currentOrientation ==  Configuration.ORIENTATION_PORTRAIT ?
                    Utils.dpToPixel(40.0f, activity) : Utils.dpToPixel(80.0f, activity);
            int viewWidth = screenWidth - margin;

            Log.d(TAG, "screenWidth: " + screenWidth + " viewWidth: " + viewWidth);
            // viewWidth is an int and density a float, so this is floating-point division,
            // compared in dp.
            if(viewWidth / density > 479) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)floatingBackButton.getLayoutParams();
                params.leftMargin = Utils.dpToPixel(65, activity);
                floatingBackButton.setLayoutParams(params);
            }else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)floatingBackButton.getLayoutParams();
                params.leftMargin = Utils.dpToPixel(13, activity);
                floatingBackButton.setLayoutParams(params);
            }
        }
    }

    private void initController() {
        // The buttons are looked up in order, and a missing one returns at once. The later buttons
        // then stay null and the configuration block at the end is skipped, leaving the controller
        // bar at its XML visibility.
        controllerLayout = (LinearLayout)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_controller"));
        if(controllerLayout == null) {
            Log.w(TAG, "nm_forum_webview_controller is not found. nm_forum_webview.xml is modified?");
            return;
        }

        backPressedButton = (ImageButton)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_backpressed"));
        if(backPressedButton == null) {
            Log.w(TAG, "nm_forum_webview_backpressed is not found. nm_forum_webview.xml is modified?");
            return;
        }
        backPressedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User Click : backPressedButton");
                if(webView == null)
                    return;

                // Does nothing at the start of history rather than closing the dialog.
                if (webView.canGoBack())
                    webView.goBack();
            }
        });

        forwardButton = (ImageButton)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_forward"));
        if(forwardButton == null) {
            Log.w(TAG, "nm_forum_webview_forward is not found. nm_forum_webview.xml is modified?");
            return;
        }
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User Click : forwardButton");
                if(webView == null)
                    return;

                if (webView.canGoForward())
                    webView.goForward();
            }
        });

        refreshButton = (ImageButton)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_refresh"));
        if(refreshButton == null) {
            Log.w(TAG, "nm_forum_webview_refresh is not found. nm_forum_webview.xml is modified?");
            return;
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User Click : refreshButton");
                if(webView == null)
                    return;

                // Reload swaps the refresh button for stop. The null checks matter because this
                // listener is attached before stopButton is looked up, and that lookup can fail.
                webView.reload();

                if(refreshButton != null)
                    refreshButton.setVisibility(View.GONE);
                if(stopButton != null)
                    stopButton.setVisibility(View.VISIBLE);
            }
        });

        stopButton = (ImageButton)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_stop"));
        if(stopButton == null) {
            Log.w(TAG, "nm_forum_webview_stop is not found. nm_forum_webview.xml is modified?");
            return;
        }
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User Click : stopButton");
                if(webView == null)
                    return;

                // Stopping swaps back to the refresh button, the reverse of the refresh handler.
                webView.stopLoading();
                if(stopButton != null)
                    stopButton.setVisibility(View.GONE);
                if(refreshButton != null)
                    refreshButton.setVisibility(View.VISIBLE);
            }
        });

        browserButton = (ImageButton)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_browser"));
        if(browserButton == null) {
            Log.w(TAG, "nm_forum_webview_browser is not found. nm_forum_webview.xml is modified?");
            return;
        }
        browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User Click : browserButton");
                if(webView == null)
                    return;

                // A null or empty URL does nothing. When no app can handle ACTION_VIEW for the
                // URL, the exception is caught and only printed.
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        shareButton = (ImageButton)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_share"));
        if(shareButton == null) {
            Log.w(TAG, "nm_forum_webview_share is not found. nm_forum_webview.xml is modified?");
            return;
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User Click : shareButton");
                if(webView == null)
                    return;

                // The current URL goes out as plain-text EXTRA_TEXT in an ACTION_SEND intent
                // started directly. A missing handler app is caught like the browser case.
                String url = webView.getUrl();
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    intent.setType("text/plain");
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        if(configuration != null && configuration.isUseControllerBar()) {
            controllerLayout.setVisibility(View.VISIBLE);

            if(configuration.getControllerBarConfiguration().isUseBack()) {
                backPressedButton.setEnabled(true);
            }else {
                backPressedButton.setEnabled(false);
            }

            if(configuration.getControllerBarConfiguration().isUseForward()) {
                forwardButton.setEnabled(true);
            }else {
                forwardButton.setEnabled(false);
            }

            // Both branches show stop and hide refresh; the refresh flag only decides whether the
            // pair is enabled.
            if(configuration.getControllerBarConfiguration().isUseRefresh()) {
                stopButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);

                stopButton.setEnabled(true);
                refreshButton.setEnabled(true);
            }else {
                stopButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);

                stopButton.setEnabled(false);
                refreshButton.setEnabled(false);
            }

            if(configuration.getControllerBarConfiguration().isUseBrowser()) {
                browserButton.setEnabled(true);
            }else {
                browserButton.setEnabled(false);
            }

            if(configuration.getControllerBarConfiguration().isUseShare()) {
                shareButton.setEnabled(true);
            }else {
                shareButton.setEnabled(false);
            }
        }else {
            controllerLayout.setVisibility(View.GONE);
        }
    }

    private void initProgressBar() {
        progressBar = (ProgressBar)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_progressbar"));
        if(progressBar == null) {
            Log.w(TAG, "nm_forum_webview_progressbar is not found. nm_forum_webview.xml is modified?");
            return;
        }
        // Starts hidden; the getter lets the code that tracks loading show and update it.
        progressBar.setVisibility(View.GONE);
    }

    private void initNotShowToday() {
        notShowToday = (RelativeLayout)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_not_show_today"));
        if(notShowToday == null) {
            Log.w(TAG, "nm_forum_webview_not_show_today is not found. nm_forum_webview.xml is modified?");
            return;
        }

        // Visibility is set before the checkbox lookup, so the row's visibility follows the
        // configuration even if the checkbox is missing.
        if(configuration != null && configuration.isUseNotShowToday())
            notShowToday.setVisibility(View.VISIBLE);
        else
            notShowToday.setVisibility(View.GONE);

        notShowTodayCheckBox = (CheckBox)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_checkbox"));
        if(notShowTodayCheckBox == null) {
            Log.w(TAG, "nm_forum_webview_checkbox is not found. nm_promotion_v2_view.xml is modified?");
            return;
        }

        // Tapping anywhere on the row opts out. The checkbox gets no listener of its own here. The
        // web view's URL is only tested for emptiness; the stored URL comes from dialog.getUrl().
        // The dialog closes whether or not anything was saved.
        notShowToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                    // The date is today as an eight-digit yyyyMMdd string in the device's default
                    // locale and time zone, so the opt-out is keyed to the local calendar day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    String date = sdf.format(new Date());

                    // If a put throws, the exception is only printed, and the object is still
                    // saved with whatever fields were added.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("date", date);
                        jsonObject.put("url", dialog.getUrl());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.v(TAG, "User clicked checkbox. save info.\n" + jsonObject);
                    ForumWebViewDataManager.saveTransaction(activity.getApplicationContext(), jsonObject);
                }
                dialog.sendCloseLog();
                dialog.close();
            }
        });

        notShowTodayTextView = (TextView)dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_textview"));
        if(notShowTodayTextView == null) {
            Log.w(TAG, "nm_forum_webview_textview is not found. nm_promotion_v2_view.xml is modified?");
            return;
        }

        // Replaces the layout text only when the resource exists and is non-empty; a missing
        // resource is caught and the XML text stays.
        if(resourceContext != null) {
            try {
                String notShowTodayText = resourceContext.getString(Utils.getStringId(resourceContext, "nm_forum_webview_not_show_today"));
                if (!TextUtils.isEmpty(notShowTodayText))
                    notShowTodayTextView.setText(notShowTodayText);
            }catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        // Repeats the row's handler so a tap on the label opts out and closes the same way.
        notShowTodayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    String date = sdf.format(new Date());

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("date", date);
                        jsonObject.put("url", dialog.getUrl());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.v(TAG, "User clicked checkbox. save info.\n" + jsonObject);
                    ForumWebViewDataManager.saveTransaction(activity.getApplicationContext(), jsonObject);
                }
                dialog.sendCloseLog();
                dialog.close();
            }
        });
    }

    private void initErrorView() {
        errorView = dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_error_layout"));
        if(errorView == null) {
            Log.w(TAG, "nm_forum_webview_error_layout is not found. nm_forum_webview.xml is modified?");
            return;
        }

        // Treats the error layout as a ViewGroup whose second child is the message. The message is
        // localized only when that child is a TextView and resourceContext is set.
        if(((ViewGroup)errorView).getChildCount() >= 2) {
            View textView = ((ViewGroup)errorView).getChildAt(1);
            if(textView != null && textView instanceof TextView) {
                if(resourceContext != null) {
                    try {
                        String networkErrorText = resourceContext.getString(Utils.getStringId(resourceContext, "nm_uiview_network_error"));
                        if (!TextUtils.isEmpty(networkErrorText))
                            ((TextView) textView).setText(networkErrorText);
                    }catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Tapping the error view reloads the page; this handler does not hide the error view.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "errorView click");
                if(webView != null) {
                    webView.reload();
                }
            }
        });
    }

    private void initWebView() {
        webViewView = (FrameLayout) dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_webview"));
        if(webViewView == null) {
            Log.w(TAG, "nm_forum_webview_webview is not found. nm_forum_webview.xml is modified?");
            return;
        }

        if(webView != null) {
            // A View can have only one parent, so it is detached from its current FrameLayout
            // first; addView would otherwise throw IllegalStateException.
            if(webView.getParent() != null) {
                ((FrameLayout)webView.getParent()).removeView(webView);
            }
            // Index 0 puts the web view first in the container's drawing order, so any sibling
            // views in the container draw above it.
            webViewView.addView(webView, 0);
        }

        FrameLayout frame = (FrameLayout) dialog.findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_forum_webview_frame"));
        if(frame == null) {
            Log.w(TAG, "nm_forum_webview_frame is not found. nm_forum_webview.xml is modified?");
            return;
        }
        // The full-screen container is detached the same way and added last, so it draws above the
        // frame's other children.
        if(fullScreenView != null) {
            if(fullScreenView.getParent() != null) {
                ((FrameLayout)fullScreenView.getParent()).removeView(fullScreenView);
            }

            frame.addView(fullScreenView);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns the container that holds the web view, not the web view itself.
     */
    public FrameLayout getWebViewFrameLayout() {
        return webViewView;
    }

    public FrameLayout getFullScreenView() {
        return fullScreenView;
    }

    /**
     * May be null if the progress bar lookup failed or the layout was never built.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public Button getFloatingBackButton() {
        return floatingBackButton;
    }

    public LinearLayout getControllerLayout() {
        return controllerLayout;
    }

    public ImageButton getBackPressedButton() {
        return backPressedButton;
    }

    public ImageButton getForwardButton() {
        return forwardButton;
    }

    public ImageButton getRefreshButton() {
        return refreshButton;
    }

    public ImageButton getStopButton() {
        return stopButton;
    }

    public LinearLayout getTitlebarLayout() {
        return titlebarLayout;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * May be null when the error layout was not found or the dialog was null.
     */
    public View getErrorView() {
        return errorView;
    }
}
