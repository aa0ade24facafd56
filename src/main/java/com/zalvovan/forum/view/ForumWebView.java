/*
 * Shows forum web pages in a full-screen dialog over the current activity, opened either by the
 * static show methods or by deep links with the paths /show, /close and /callback. A single
 * instance holds the shared state: the open dialog, the wrapper listener from the last static
 * show, and the callback value from the last /show link. The static savedOrientation, captured in
 * onCreatedSession, is restored whenever a dialog is dismissed, so onCreatedSession has to run
 * before any dialog is shown. Host lifecycle events are forwarded to the dialog only while it is
 * showing. Dialog creation is always posted to the main looper, so opening happens asynchronously
 * after show returns.
 */
package com.zalvovan.forum.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zalvovan.ForumGuild;
import com.zalvovan.ForumViewConfiguration;
import com.zalvovan.Log;
import com.zalvovan.Result;
import com.zalvovan.UIView;
import com.zalvovan.UIView.UIViewListener;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.forum.Impl.ConfigurationImpl;
import com.zalvovan.forum.view.common.ForumWebViewDataManager;
import com.zalvovan.forum.view.common.ForumWebViewDeepLinkManager;
import com.zalvovan.forum.view.common.ForumWebViewDialog;
import com.zalvovan.forum.view.common.ForumWebViewLog;
import com.zalvovan.plugin.IDeepLink;
import com.zalvovan.plugin.IUIView;
import com.zalvovan.util.CookieHelper;
import com.zalvovan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 포럼 화면을 로드 해주는 ForumWebView 클래스
 */
public class ForumWebView implements IUIView, IDeepLink {

    /**
     * Passed as the dialog's type; the /show deep link maps query type 1 to TYPE_OFFICIAL and 2 to
     * TYPE_GUILD.
     */
    public static final int TYPE_OFFICIAL = 10;
    public static final int TYPE_GUILD = 20;

    private static final String TAG = ForumWebView.class.getName();

    // 서비스 웹뷰 로케이션
    public static int FORUM_WEBVIEW;

    /**
     * Holder idiom: the instance is created once by class initialization, on the first getInstance
     * call.
     */
    private static class ForumWebViewHolder {
        static final ForumWebView instance = new ForumWebView();
    }

    /**
     * Static and captured only in onCreatedSession; until that runs it holds the int default 0,
     * which showDialog and the dismiss listener still apply.
     */
    private static int savedOrientation;
    private ForumViewConfiguration configuration;
    /**
     * Refers to the dialog currently on screen; the dismiss listener sets it back to null, so each
     * null check below means no dialog is open.
     */
    private ForumWebViewDialog forumWebViewDialog;

    /**
     * Callback value from the last /show deep link, exposed through getCallback; it is cleared by
     * /close, by the deep-link listener's onClosed, and by the static-show wrapper's onClosed.
     */
    private String callbackKit;

    /**
     * Wrapper listener created by the static show, fired by the /callback deep link and cleared
     * when that wrapper reports onClosed.
     */
    private UIViewListener savedListener;
    /**
     * When false, showDialog and the dismiss listener leave the activity's requested orientation
     * untouched.
     */
    private boolean useOrientation;

    public static final String VERSION = "1.4.4.4100.1";

    private ForumWebView() {
        android.util.Log.i(TAG, "[Plug-in Version] Forum : " + VERSION);
        // default true
        useOrientation = true;
    }

    public static ForumWebView getInstance() {
        return ForumWebViewHolder.instance;
    }

    /**
     * Only the first argument is stored; the plugin location is ignored.
     */
    @Override
    public void setLocation(int before, int plugin) {
        //before : 플러그인에서 사용하는 웹뷰 로케이션 값
        //plugin : 서비스에서 사용하는 웹뷰 로케이션 값
        FORUM_WEBVIEW = before;
    }

    /**
     * Always reports onFailed, because this overload has no URL to load.
     */
    @Override
    public void show(int location, final UIView.UIViewListener listener) {
        Log.w(TAG, "Cannot know url to load");
        Log.w(TAG, "Use this API: show(String url, UIViewListener listener)");
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public void close() {
        if (forumWebViewDialog != null && forumWebViewDialog.isShowing()) {
            forumWebViewDialog.close();
        }
    }

    @Override
    public void onResume() {
        if (forumWebViewDialog != null && forumWebViewDialog.isShowing()) {
            forumWebViewDialog.onResume();
        }
    }

    @Override
    public void onPause() {
        if (forumWebViewDialog != null && forumWebViewDialog.isShowing()) {
            forumWebViewDialog.onPause();
        }
    }

    /**
     * Closes the dialog rather than only forwarding the event, so the dismiss listener restores
     * orientation before the host is destroyed.
     */
    @Override
    public void onDestroy() {
        if (forumWebViewDialog != null && forumWebViewDialog.isShowing()) {
            forumWebViewDialog.close();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (forumWebViewDialog != null && forumWebViewDialog.isShowing()) {
            forumWebViewDialog.onConfigurationChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (forumWebViewDialog != null && forumWebViewDialog.isShowing()) {
            forumWebViewDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The message is the localized error text followed by the code in brackets, for example text +
     * " [-6210100]"; nothing is shown if the activity is finishing or a string resource is
     * missing.
     */
    private void showAlertDialog(Activity activity, String code) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

            String title = activity.getString(Utils.getStringId(activity.getApplicationContext(), "nm_forum_webview_unexpected_error"));
            String button = activity.getString(Utils.getStringId(activity.getApplicationContext(), "nm_forum_webview_confirm"));

            dialog.setMessage(title + " [" + code + "]");
            dialog.setPositiveButton(button, null);

            if (!activity.isFinishing()) {
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a deep link by its path; every invalid input ends in an alert carrying a distinct
     * code instead of a listener callback.
     */
    @Override
    public void onDeepLink(Uri uri) {
        Log.d(TAG, "onDeepLink: " + uri);

        // Without an activity there is nowhere to show an alert either, so the link is dropped
        // after a log line.
        Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.w(TAG, "activity is null");
            return;
        }

        if (uri == null) {
            Log.w(TAG, "onDeepLink: uri is null");
            showAlertDialog(activity, "-6210100");
            return;
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            Log.w(TAG, "path is null or empty.");
            showAlertDialog(activity, "-6210101");
            return;
        }

        switch (path) { // /show, /callback, /close
            case "/show":
                final String type = uri.getQueryParameter("type"); // 1: official, 2: guild
                final String callback = uri.getQueryParameter("callback");
                final String close = uri.getQueryParameter("close");

                Log.d(TAG, "/show type: " + type + ", callback: " + callback + ", close: " + close);

                // A /show link needs a game token first; the other paths do not check it.
                if(TextUtils.isEmpty(SessionImpl.getInstance().getGameToken())) {
                    Log.w(TAG, "not authenticated.");
                    showAlertDialog(activity, "-6211001");
                    return;
                }

                try {
                    // parseInt throws NumberFormatException for a missing or non-numeric type, and
                    // that lands in the same -6211101 alert as an unknown number.
                    int toType = Integer.parseInt(type);
                    if (toType == 1) {
                        // The official page needs the cafe id from the server, so the dialog opens
                        // later inside this asynchronous callback.
                        ForumGuild.officialCafeId(new ForumGuild.OfficialCafeIdListener() {
                            @Override
                            public void onReceived(Result result, String url) {
                                if (result.isSuccess()) {
                                    // The base forum URL and the returned value are joined with a
                                    // slash; for example, base B and value "abc" give B + "/abc".
                                    String officialUrl = ConfigurationImpl.getInstance().getForumWebViewURL() + "/" + url;
                                    Log.d(TAG, "url : " + officialUrl);
                                    // callbackKit is set only once the lookup succeeds, so a
                                    // failed lookup leaves the previous value in place.
                                    callbackKit = callback;
                                    showDeepLink(activity, officialUrl, close, ForumWebView.TYPE_OFFICIAL, callback);
                                } else {
                                    Log.w(TAG, "Fail to get forum data.");
                                    showAlertDialog(activity, "-6211103");
                                }
                            }
                        });

                    } else if (toType == 2) {
                        String guildId = uri.getQueryParameter("guildId");
                        if (TextUtils.isEmpty(guildId)) {
                            Log.w(TAG, "guildId is null or empty.");
                            showAlertDialog(activity, "-6211102");
                            return;
                        }

                        ForumGuild.checkGuildExistence(guildId, new ForumGuild.CheckGuildExistenceListener() {
                            @Override
                            public void onReceived(Result result, boolean isExist) {
                                if (result.isSuccess()) {
                                    if (isExist) {
                                        // Guild pages are addressed by game code and guild id
                                        // joined with an underscore; for example, game code G and
                                        // guild 42 give base + "/G_42".
                                        String guildUrl = ConfigurationImpl.getInstance().getForumWebViewURL() + "/" +com.zalvovan.Configuration.getGameCode() + "_" + guildId;
                                        Log.d(TAG, "url : " + guildUrl);
                                        callbackKit = callback;
                                        showDeepLink(activity, guildUrl, close, ForumWebView.TYPE_GUILD, callback);
                                    } else {
                                        Log.w(TAG, "Not existed guild.");
                                        showAlertDialog(activity, "-6211104");
                                    }
                                } else {
                                    Log.w(TAG, "Fail to get forum data.");
                                    showAlertDialog(activity, "-6211103");
                                }
                            }
                        });

                    } else {
                        Log.w(TAG, "not defined type.");
                        showAlertDialog(activity, "-6211101");
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Log.w(TAG, "invalid type.");
                    showAlertDialog(activity, "-6211101");
                }
                break;
            // Dismissing here triggers the dismiss listener, which restores orientation and clears
            // forumWebViewDialog.
            case "/close":
                if (forumWebViewDialog != null) {
                    forumWebViewDialog.sendCloseLog();
                    forumWebViewDialog.dismiss();
                }
                callbackKit = null;
                break;
            // savedListener is assigned only by the static show, so this reaches only the wrapper
            // of a dialog opened that way.
            case "/callback":
                if (savedListener != null) {
                    savedListener.onClosed();
                }
                break;
            default:
                Log.w(TAG, "undefined path.");
                showAlertDialog(activity, "-6210102");
                break;
        }
    }

    /**
     * Opens a deep-link page with a default configuration and wires three optional follow-up
     * links: the close link, the callback link and the rewarded link.
     */
    public void showDeepLink(Activity activity, String url, String close, int type, final String callback) {
        // The close link is launched right away, before the dialog is even posted, not when the
        // dialog closes.
        if (!TextUtils.isEmpty(close)) { // close에 입력된 dynamicLink 실행
            Log.d(TAG, "start close deeplink.");
            ForumWebViewDeepLinkManager.startDeepLink(ForumWebViewDeepLinkManager.getCloseUri(close));
        }
        ForumViewConfiguration deepLinkConfiguration = new ForumViewConfiguration.Builder().build();
        showDialog(activity, url, deepLinkConfiguration, type, new UIViewListener() {
            @Override
            public void onOpened() {
                Log.d(TAG, "onDeepLink ForumWebView Opened");
            }

            @Override
            public void onClosed() {
                Log.d(TAG, "onDeepLink ForumWebView Closed");
                // The callback link fires only when the dialog reports closed and a callback value
                // was given.
                if (!TextUtils.isEmpty(callback)) { // callback에 입력된 dynamicLink 실행
                    Log.d(TAG, "start callback deeplink.");
                    ForumWebViewDeepLinkManager.startDeepLink(ForumWebViewDeepLinkManager.getCallbackUri(callback));
                }
                callbackKit = null;
            }

            @Override
            public void onFailed() {
                Log.d(TAG, "onDeepLink ForumWebView Failed");
            }

            @Override
            public void onRewarded() {
                Log.d(TAG, "onDeepLink ForumWebView Rewarded");
                ForumWebViewDeepLinkManager.startDeepLink(ForumWebViewDeepLinkManager.getRewardedUri());
            }
        });
    }

    @Override
    public void onInitializedSession() {
    }

    /**
     * Sends a version log only when the stored plugin version differs, then records the activity's
     * requested orientation for later restoring; the activity must be non-null at this point.
     */
    @Override
    public void onCreatedSession() {
        if(isNewVersion(ActivityManager.getInstance().getApplicationContext())){
            ForumWebViewLog.sendNewVersion("Forum"
                    , ForumWebView.VERSION
                    , com.zalvovan.core.ConfigurationImpl.getInstance().getGameCode()
            );
        }
        savedOrientation = ActivityManager.getInstance().getActivity().getRequestedOrientation();
    }

    @Override
    public void onUpdatedSession(int i) { }

    @Override
    public void onSignedSession() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Returns the callback from the last /show deep link, or null once it has been cleared.
     */
    public String getCallback() {
        return callbackKit;
    }

    /**
     * Stores the instance-wide configuration returned by getConfiguration; both static show
     * overloads pass their own configuration to the dialog instead.
     */
    @Deprecated
    public void setConfiguration(ForumViewConfiguration configuration) {
        Log.w(TAG, "setConfiguration api is deprecated at 1.4.0");
        this.configuration = configuration;
    }

    public ForumViewConfiguration getConfiguration() {
        return configuration;
    }

    @Deprecated
    public static void setViewConfiguration(ForumViewConfiguration configuration) {
        ForumWebView.getInstance().setConfiguration(configuration);
    }

    /**
     * 웹뷰 UI 실행함
     *
     * @param type               게시물 오픈링크 타입(TYPE_OFFICIAL, TYPE_GUILD)
     * @param uiViewListener 게시물 이벤트 리스너
     */
    public static void show(String url, int type, final UIViewListener uiViewListener) {
        // Uses a configuration built with default builder settings.
        ForumViewConfiguration configuration = new ForumViewConfiguration.Builder().build();
        show(url, configuration, type, uiViewListener);
    }

    /**
     * 포럼 웹뷰 UI 실행함
     *
     * @param configuration       설정 값
     * @param type                게시물 오픈링크 타입(TYPE_OFFICIAL, TYPE_GUILD)
     * @param uiViewListener  게시물 이벤트 리스너
     */
    public static void show(final String url, final ForumViewConfiguration configuration, final int type, final UIViewListener uiViewListener) {
        // Checks, in order, the activity, the URL and the game token, and reports onFailed on the
        // first one missing.
        Log.d(TAG, "url : " + url + "\nconfiguration : " + configuration + "\nlistener : " + uiViewListener);

        Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.w(TAG, "activity is null");
            if (uiViewListener != null) {
                uiViewListener.onFailed();
            }
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "url is null or empty");
            if (uiViewListener != null) {
                uiViewListener.onFailed();
            }
            return;
        }
        if (TextUtils.isEmpty(SessionImpl.getInstance().getGameToken())) {
            Log.w(TAG, "not authenticated.");
            if (uiViewListener != null) {
                uiViewListener.onFailed();
            }
            return;
        }

        Context context = activity.getApplicationContext();

        // loadTransactions must return a non-null string here, since equals is called on it; the
        // value is compared with today's date in the eight-digit yyyyMMdd form.
        String savedDay = ForumWebViewDataManager.loadTransactions(context, url);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String currentDay = dayFormat.format(new Date());

        // A page marked as hidden for today reports onClosed rather than onFailed, so callers
        // treat it as opened and closed again.
        if (savedDay.equals(currentDay)) {
            Log.i(TAG, "Not Show Today");
            if (uiViewListener != null) {
                uiViewListener.onClosed();
            }
            return;
        }

        // Wraps the caller's listener so that closing also clears savedListener and callbackKit
        // before the event is passed on.
        UIViewListener myListener = new UIViewListener() {

            @Override
            public void onOpened() {
                if (uiViewListener != null) {
                    uiViewListener.onOpened();
                }
            }

            @Override
            public void onClosed() {
                ForumWebView.getInstance().savedListener = null;
                ForumWebView.getInstance().callbackKit = null;
                if (uiViewListener != null) {
                    uiViewListener.onClosed();
                }
            }

            @Override
            public void onFailed() {
                if (uiViewListener != null) {
                    uiViewListener.onFailed();
                }
            }

            @Override
            public void onRewarded() {
                if (uiViewListener != null) {
                    uiViewListener.onRewarded();
                }
            }
        };

        // Stored before showDialog posts its work, so a /callback link arriving before the dialog
        // opens can already reach this wrapper.
        ForumWebView.getInstance().savedListener = myListener;
        ForumWebView.getInstance().showDialog(activity, url, configuration, type, myListener);
    }

    /**
     * All UI work runs in a Runnable on the main looper, so this returns before the dialog exists.
     */
    private void showDialog(final Activity activity, final String url, final ForumViewConfiguration configuration, final int type, final UIViewListener uiViewListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Common session cookies are applied before the dialog is built so that the web
                // page loads with them.
                Map<String, String> cookies = SessionImpl.getInstance().getCommonCookies();
                // 세션에 쿠키 적용
                CookieHelper.setZalvovanCookies(activity, cookies);

                Log.d(TAG, "useOrientation :" + useOrientation);

                // Free sensor rotation applies only when the configuration asks for it; otherwise
                // the orientation saved at session creation is set.
                if (useOrientation) {
                    Log.d(TAG, "change Android Orientation");
                    if(configuration != null && configuration.isUseRotation()){
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    else{
                        activity.setRequestedOrientation(savedOrientation);
                    }
                }

                // The new dialog replaces the stored reference without closing any dialog already
                // held there.
                ForumWebView.getInstance().forumWebViewDialog =
                        new ForumWebViewDialog(activity, android.R.style.Theme_Material_NoActionBar, url, configuration, type, uiViewListener);
                ForumWebView.getInstance().forumWebViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal undoes the orientation change and clears the reference that
                        // every lifecycle forwarder checks.
                        if (useOrientation) {
                            Log.d(TAG, "restore saved Orientation");
                            activity.setRequestedOrientation(savedOrientation);
                        }
                        ForumWebView.getInstance().forumWebViewDialog = null;
                    }
                });

                // The window is non-focusable while show runs and focusable again right after, so
                // it takes focus only once it is on screen; a finishing activity gets onFailed and
                // the dialog is never shown.
                if (!activity.isFinishing()) {
                    ForumWebView.getInstance().forumWebViewDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    ForumWebView.getInstance().forumWebViewDialog.show();
                    ForumWebView.getInstance().forumWebViewDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    if (uiViewListener != null) {
                        uiViewListener.onOpened();
                    }
                } else {
                    if (uiViewListener != null) {
                        uiViewListener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Returns true once per change of VERSION and stores the new value, so the new-version log is
     * sent only on the first session after an upgrade; getVersion must return a non-null string.
     */
    boolean isNewVersion(Context context){
        String savedVersion = ForumWebViewDataManager.getVersion(context);
        if(!savedVersion.equals(VERSION)){
            ForumWebViewDataManager.setVersion(context, VERSION);
            return true;
        }
        return false;
    }

    /**
     * Takes effect for the next dialog shown and for the next dismissal, since both read the field
     * when they run.
     */
    public void setUseOrientation(boolean useOrientation) {
        Log.d(TAG, "setUseOrientation " + useOrientation);
        this.useOrientation = useOrientation;
    }
}
