/*
 * Shows a dialog with two web pages, a terms page and a personal-information page, each with agree
 * and cancel toggle buttons, and records the user's consent once a full pair is chosen.
 * adjustLayout rebuilds the whole view tree on create and on each onConfigurationChanged call. The
 * two WebViews are created only once and are moved into each new tree, and the
 * ForConfigurationChanged, progress and error flags carry state across rebuilds. One shared
 * WebViewClient and one WebChromeClient tell the pages apart by view tag. On API 28 and above, an
 * insets listener records display cutout margins that getJsonString serialises for the page
 * script.
 */
package com.zalvovan.uiview.tos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.Log;
import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.storage.SessionDataManager;
import com.zalvovan.uiview.TermsOfService;
import com.zalvovan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 이용 약관 동의
public class TermsOfServiceDialog extends Dialog {

    private static final String TAG = TermsOfServiceDialog.class.getName();
    /**
     * Tags set on the two WebViews so the shared webViewClient and webChromeClient can tell which
     * page a callback belongs to; any view whose tag is not the terms tag is treated as the
     * personal page.
     */
    private final String TERMS_WEBVIEW_TAG = "TERMS_WEBVIEW_TAG";
    private final String PERSONAL_WEBVIEW_TAG = "PERSONAL_WEBVIEW_TAG";
    private final int TERMS_OF_SERVICE_TOAST_TIME = Toast.LENGTH_LONG;

    /**
     * Owner activity; it supplies the parent window, resources, the locale configuration and the
     * context for session and consent calls.
     */
    private Activity activity;
    private String termsURL;
    private String personalURL;
    /**
     * Compared with TermsOfService.LOCATION_INFO and TermsOfService.TERMS_OF_SERVICE to choose the
     * title, whether the cancel buttons show, and which consent checkAllAgree records.
     */
    private int location;
    private TextView titleTextView;
    private LinearLayout termsAgreeLayout;
    private LinearLayout personalAgreeLayout;
    private LinearLayout tosAgreeLayout;
    private LinearLayout tosAgreeTotalLayout;
    /**
     * Each button layout's selected state is the toggle value that checkAllAgree reads; the
     * matching check image only mirrors it.
     */
    private FrameLayout termsAgreeButtonLayout;
    private FrameLayout personalAgreeButtonLayout;
    private ImageView termsAgreeCheckImageView;
    private ImageView personalAgreeCheckImageView;
    private FrameLayout termsAgreeCancelButtonLayout;
    private FrameLayout personalAgreeCancelButtonLayout;
    private ImageView termsAgreeCancelCheckImageView;
    private ImageView personalAgreeCancelCheckImageView;
    private TextView termsAgreeTextView;
    private TextView personalAgreeTextView;
    private TextView termsAgreeCancelTextView;
    private TextView personalAgreeCancelTextView;
    private WebView termsWebView;
    private WebView personalWebView;
    private ProgressBar termsProgressBar;
    private ProgressBar personalProgressBar;
    private View errorViewTerms;
    private View errorViewPersonal;
    private RoundLinearLayout termsRoundLinearLayout;
    private RoundLinearLayout personalRoundLinearLayout;
    /**
     * Result flags, set only in checkAllAgree just before dismiss, so an owner can read which pair
     * the user completed after the dialog closes.
     */
    public boolean isSelectedTermsOfService = false;
    public boolean isSelectedPersonal = false;
    public boolean isSelectedTermsOfServiceCancel = false;
    public boolean isSelectedPersonalCancel = false;
    /**
     * Mirror of each button's selected state, written by the click listeners and by initLayout,
     * and reapplied by initLayout after adjustLayout replaces the view tree.
     */
    private boolean isSelectedTermsButtonForConfigurationChanged = false;
    private boolean isSelectedPersonalButtonForConfigurationChanged = false;
    private boolean isSelectedTermsCancelButtonForConfigurationChanged = false;
    private boolean isSelectedPersonalCancelButtonForConfigurationChanged = false;
    /**
     * Progress visibility kept outside the views so initProgressBar can restore it after a
     * rebuild; set true in onPageStarted and false in onPageFinished.
     */
    private boolean isVisibleTermsProgressBar;
    private boolean isVisiblePersonalProgressBar;
    /**
     * Set in onReceivedError and cleared in onPageStarted; read in onPageFinished to show the
     * error view and in initWebView to retry the load after a rebuild.
     */
    private boolean isErrorTerms = false;
    private boolean isErrorPersonal = false;
    /**
     * Copy of the activity's system UI flags taken in the constructor; reapplied to the dialog
     * window when it gains focus, and tested for the layout-fullscreen bit before any cutout
     * handling.
     */
    private int systemUiVisibility;
    /**
     * Context whose resources use the locale picked in modifyResourcesLocale; null until that runs
     * or if the locale or configuration is missing, in which case string lookups fall back to the
     * application context.
     */
    private Context resourceContext;

    /**
     * Cutout data captured by the insets listener and read by getJsonString; savedDisplayCutout
     * turns true the first time a cutout is seen in fullscreen mode.
     */
    private List<Rect> savedBoundingRect;
    private int savedOrientation;
    private int savedSafeInsetTop;
    private int savedSafeInsetBottom;
    private int savedSafeInsetLeft;
    private int savedSafeInsetRight;
    private boolean savedDisplayCutout = false;

    public TermsOfServiceDialog(Activity activity, String termsURL, String personalURL, int location, int theme) {
        super(activity, theme);

        // requestFeature must be called before any content is set, and content is only set later
        // in onCreate through adjustLayout, so the window is configured here in the constructor.
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000"))); // 반투명 배경
            // ADJUST_NOTHING stops the dialog from resizing or panning when a soft keyboard opens
            // over the web pages.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        this.activity = activity;
        this.termsURL = termsURL;
        this.personalURL = personalURL;
        this.location = location;

        // The dialog's own window would otherwise show the system bars; copying the activity's
        // flags keeps, for example, a fullscreen or immersive activity looking the same while the
        // dialog is up.
        this.systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(this.systemUiVisibility);
        }

        // Both pages start loading as soon as initWebView creates their WebViews, so the bars
        // start visible.
        isVisibleTermsProgressBar = true;
        isVisiblePersonalProgressBar = true;
    }

    /**
     * Turns on hardware acceleration for the dialog window on API 11 and above, then builds the
     * content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }

        adjustLayout();       
    }

    /**
     * Public hook that takes no parameters; the owner calls it after a configuration change so
     * adjustLayout reinflates the layout for the new orientation or locale while keeping both
     * WebViews and the saved flags.
     */
    public void onConfigurationChanged() {
        adjustLayout();
    }

    /**
     * Forwards the owner's lifecycle to both WebViews so their processing resumes or pauses with
     * the activity; the null checks cover calls made before onCreate has created them.
     */
    public void onResume() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            if( termsWebView != null ) {
                termsWebView.onResume();
            }

            if( personalWebView != null ) {
                personalWebView.onResume();
            }
        }
    }

    public void onPause() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            if( termsWebView != null ) {
                termsWebView.onPause();
            }

            if( personalWebView != null ) {
                personalWebView.onPause();
            }
        }
    }

    /**
     * checkAllAgree calls this as soon as one pair of toggles is fully selected.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // The dialog is not shown again, so its WebViews are released with it.
        if (termsWebView != null) {
            termsWebView.destroy();
        }
        if (personalWebView != null) {
            personalWebView.destroy();
        }
    }

    /**
     * Flags such as fullscreen or immersive can be cleared while another window has focus, so the
     * captured activity flags are applied again each time the dialog regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(this.systemUiVisibility);
                }
            }
        }
    }

    /**
     * Runs after every page finish; on API 28 and above it logs when the captured flags are not
     * layout-fullscreen, or when no cutout has been recorded yet by the insets listener.
     */
    private void checkWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            boolean isFullScreen = (this.systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;

            if (!isFullScreen) {
                Log.d(TAG, "checkWindowInsets : not FullScreenMode");
                return;
            }

            if (!this.savedDisplayCutout) {
                Log.d(TAG, "checkWindowInsets : savedDisplayCutout is null");
                return;
            }
        }
    }

    /**
     * Installed on the terms WebView only, and again on every rebuild, which replaces the previous
     * listener on the same view; termsWebView is never null here because initWebView creates it
     * first.
     */
    private void setOnApplyWindowInsetsListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d(TAG, "setOnApplyWindowInsetsListener");
            // For fullscreen activities, each insets pass pushes the outer layout inside the
            // cutout safe area, then saves the insets, the orientation and the cutout rectangles
            // that lie outside the top and bottom safe bands for getJsonString.
            termsWebView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    // Uses the flags captured at construction, not the window's current flags.
                    boolean isFullScreen = (TermsOfServiceDialog.this.systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;

                    if (!isFullScreen) {
                        Log.d(TAG, "onApplyWindowInsets : not FullScreenMode");
                        return windowInsets;
                    }

                    if (windowInsets == null) {
                        Log.d(TAG, "onApplyWindowInsets : WindowInsets is null");
                        return windowInsets;
                    }

                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();

                    if (displayCutout != null) {
                        int safeInsetTop = displayCutout.getSafeInsetTop();
                        int safeInsetBottom = displayCutout.getSafeInsetBottom();
                        int safeInsetLeft = displayCutout.getSafeInsetLeft();
                        int safeInsetRight = displayCutout.getSafeInsetRight();

                        Log.d(TAG, "safeInsets(original): " + safeInsetLeft + ", " + safeInsetTop + ", " + safeInsetRight + ", " + safeInsetBottom);

                        // Looked up on each pass because adjustLayout may have replaced the view
                        // tree since the listener was installed.
                        LinearLayout tosAgreeTotalLayout = (LinearLayout) findViewById(Utils.getViewId(TermsOfServiceDialog.this.activity.getApplicationContext(), "nm_tos_agree_total_layout"));
                        if (tosAgreeTotalLayout != null) {
                            // The cast requires the outer layout's parent to be a FrameLayout.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)tosAgreeTotalLayout.getLayoutParams();
                            // Example: a portrait notch with a safe top inset of 80 px and zero
                            // elsewhere gives a top margin of 80, so the dialog content starts
                            // below the notch.
                            layoutParams.topMargin = safeInsetTop;
                            layoutParams.bottomMargin = safeInsetBottom;
                            layoutParams.leftMargin = safeInsetLeft;
                            layoutParams.rightMargin = safeInsetRight;
                            tosAgreeTotalLayout.setLayoutParams(layoutParams);
                        }

                        TermsOfServiceDialog.this.savedSafeInsetTop = safeInsetTop;
                        TermsOfServiceDialog.this.savedSafeInsetBottom = safeInsetBottom;
                        TermsOfServiceDialog.this.savedSafeInsetLeft = safeInsetLeft;
                        TermsOfServiceDialog.this.savedSafeInsetRight = safeInsetRight;
                        TermsOfServiceDialog.this.savedDisplayCutout = true;
                        // A fresh list on each pass drops rectangles recorded for a previous
                        // orientation.
                        TermsOfServiceDialog.this.savedBoundingRect = new ArrayList<Rect>();

                        List<Rect> boundingRects = displayCutout.getBoundingRects();
                        if (boundingRects != null && boundingRects.size() > 0) {

                            // bounding이 상측 safe margin 안에 있거나 하측 safe margin 안에 있으면 제외한다.
                            // 하측 판단에는 실제 해상도를 사용한다.
                            DisplayMetrics realDM = new DisplayMetrics();
                            // Real metrics include the system bars, so the bottom test below is
                            // measured from the physical bottom edge of the display.
                            TermsOfServiceDialog.this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(realDM);

                            for (Rect rect: boundingRects) {
                                // Example: with a safe top inset of 80 a rectangle spanning 0 to
                                // 80 is skipped since 80 >= 80; with a display height of 2340 and
                                // a bottom inset of 100, a rectangle whose top is 2240 or more is
                                // skipped. A zero inset turns its test off, so a landscape side
                                // notch with top inset 0 is kept.
                                if (safeInsetTop != 0 && safeInsetTop >= rect.bottom) {
                                    Log.d(TAG, "skip top bounding rect");
                                    continue;
                                } else if (safeInsetBottom != 0 && realDM.heightPixels - safeInsetBottom <= rect.top) {
                                    Log.d(TAG, "skip bottom bounding rect");
                                    continue;
                                }

                                TermsOfServiceDialog.this.savedBoundingRect.add(rect);
                            }
                        }

                        // Saved next to the rectangles because their coordinates only make sense
                        // for the orientation they were measured in; getJsonString sends it as
                        // rotation.
                        TermsOfServiceDialog.this.savedOrientation = TermsOfServiceDialog.this.activity.getResources().getConfiguration().orientation;
                    } else {
                        Log.d(TAG, "onApplyWindowInsets : displayCutout is null");
                    }

                    // Every branch hands the insets back unchanged.
                    return windowInsets;
                }
            });
        }
    }

    /**
     * For each page, first asks the page script for the type of setCutout and only calls it when
     * the answer is a function, so pages without that function get no call; evaluateJavascript
     * needs API 19.
     */
    private void callJSCutout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (termsWebView != null) {
                termsWebView.evaluateJavascript("typeof setCutout", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        // evaluateJavascript reports the result JSON-encoded, so a defined
                        // function arrives as the quoted string "function" with its quotes, and an
                        // undefined name as the quoted string "undefined".
                        if (TextUtils.isEmpty(value) || !value.equalsIgnoreCase("\"function\"")) {
                            Log.d(TAG, "not defined Cutout function");
                        } else {
                            if (termsWebView != null) {
                                // getJsonString is called inside the callback, so the call carries
                                // the inset values saved at the time the answer arrives.
                                termsWebView.evaluateJavascript("setCutout(" + getJsonString() + ")", null);
                            }
                        }
                    }
                });
            }

            if (personalWebView != null) {
                personalWebView.evaluateJavascript("typeof setCutout", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        if (TextUtils.isEmpty(value) || !value.equalsIgnoreCase("\"function\"")) {
                            Log.d(TAG, "not defined Cutout function");
                        } else {
                            if (personalWebView != null) {
                                personalWebView.evaluateJavascript("setCutout(" + getJsonString() + ")", null);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Divides by the system display density and truncates toward zero; example: 80 px at density
     * 2.75 gives 29.09, returned as 29.
     */
    private int pixelToDp(int pixel) {
        return (int)((float) pixel / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Builds the object passed to the page's setCutout, for example {"rotation":"1","margin":"0px
     * 48px 0px 0px","area":[...]} for a safe right inset of 132 px at density 2.75.
     */
    private String getJsonString() {
        JSONObject jsonObject = new JSONObject();
        // margin: top right bottom left
        // area: top right bottom left
        try {
            // The orientation is sent as a string, for example "1" for portrait or "2" for
            // landscape, and "0" if no insets pass has run yet.
            jsonObject.put("rotation", String.valueOf(this.savedOrientation));
            // Top and bottom are always sent as 0; only the left and right safe insets are passed,
            // after conversion by pixelToDp.
            String margin = "0px " + pixelToDp(this.savedSafeInsetRight) + "px 0px " + pixelToDp(this.savedSafeInsetLeft) + "px";
            jsonObject.put("margin", margin);
            JSONArray jsonArray = new JSONArray();
            // Before any insets pass, or when every rectangle was filtered out, area is an empty
            // array.
            if (this.savedBoundingRect != null && this.savedBoundingRect.size() > 0) {
                for (Rect rect: this.savedBoundingRect) {
                    // CSS order top right bottom left; example: a rectangle with left 0, top 800,
                    // right 88, bottom 1280 at density 2.0 becomes "400px 44px 640px 0px".
                    String area = pixelToDp(rect.top) + "px " + pixelToDp(rect.right) + "px " + pixelToDp(rect.bottom) + "px " + pixelToDp(rect.left) + "px";
                    jsonArray.put(area);
                }
            }
            jsonObject.put("area", jsonArray);
        } catch (JSONException e) {
            // On failure the object keeps whatever keys were added before the exception and is
            // still returned.
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        Log.d(TAG, "Cutout JsonString : " + jsonString);
        return jsonString;
    }

    /**
     * Rebuilds everything in an order each step depends on: the content view must exist before any
     * lookup, resourceContext must be set before strings are read, the button layouts must be
     * found before initButton styles them, and initLayout needs both button layouts and check
     * images to restore selections.
     */
    private void adjustLayout() {
        // Inflates a new tree on each call, so every view field except the two WebViews refers to
        // the old tree until it is looked up again below.
        setContentView(Utils.getResourceId(this.activity.getApplicationContext(), "layout", "nm_tos"));
        initWebView();              // 1. 일단 URL을 로딩
        modifyResourcesLocale();    // 2. Get Locale Resources
        initTitleTextView();        // 3. Title(이용 약관 동의) TextView 생성
        initButtonLayout();
        initButton();               // 4. Button 설정
        initLayout();               // 5. layout 설정
        initProgressBar();          // 6. ProgressBar 설정
        initErrorViewTerms();          // 7. ErrorView 설정
        initErrorViewPersonal();       // 8. ErrorView 설정
    }

    /**
     * Hides the section of any page with an empty URL and marks its toggles selected, so
     * checkAllAgree only waits on the sections the user can see; then reapplies the saved
     * selections to the new buttons.
     */
    private void initLayout() {
        tosAgreeTotalLayout = (LinearLayout) findViewById(Utils.getViewId(this.activity.getApplicationContext(),"nm_tos_agree_total_layout"));
        tosAgreeLayout = (LinearLayout)findViewById(Utils.getViewId(this.activity.getApplicationContext(),"nm_tos_agree_layout"));
        termsAgreeLayout = (LinearLayout)findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_terms_layout"));
        personalAgreeLayout = (LinearLayout)findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_personal_layout"));

        termsRoundLinearLayout = (RoundLinearLayout)findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_terms_round_layout"));
        personalRoundLinearLayout = (RoundLinearLayout)findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_personal_round_layout"));

        // 해당 버전에서는 둥근 테두리 레이아웃을 소프트웨어 레이어로 그린다
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
            termsRoundLinearLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            personalRoundLinearLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Example: with an empty personal URL the personal section is hidden and both its toggles
        // start selected, so a single tap on the terms agree button completes the agree pair.
        if (true == TextUtils.isEmpty(this.termsURL)) {
            termsAgreeLayout.setVisibility(View.GONE);
            termsAgreeButtonLayout.setSelected(true);
            termsAgreeCancelButtonLayout.setSelected(true);
            isSelectedTermsButtonForConfigurationChanged = true;
            isSelectedTermsCancelButtonForConfigurationChanged = true;
        }
        if (true == TextUtils.isEmpty(this.personalURL)) {
            personalAgreeLayout.setVisibility(View.GONE);
            personalAgreeButtonLayout.setSelected(true);
            personalAgreeCancelButtonLayout.setSelected(true);
            isSelectedPersonalButtonForConfigurationChanged = true;
            isSelectedPersonalCancelButtonForConfigurationChanged = true;
        }
        // Outside location mode the cancel buttons are hidden and marked selected; checkAllAgree's
        // cancel branch only acts in location mode, so these preselections never dismiss the
        // dialog.
        if (TermsOfService.LOCATION_INFO != this.location) {
            termsAgreeCancelButtonLayout.setVisibility(View.GONE);
            termsAgreeCancelButtonLayout.setSelected(true);
            personalAgreeCancelButtonLayout.setVisibility(View.GONE);
            personalAgreeCancelButtonLayout.setSelected(true);
            isSelectedTermsCancelButtonForConfigurationChanged = true;
            isSelectedPersonalCancelButtonForConfigurationChanged = true;
        }

        // With only the terms section shown, a weight sum of 1 lets it fill the row instead of
        // sharing it.
        if (true == TextUtils.isEmpty(this.personalURL)) {
            tosAgreeLayout.setWeightSum(1.f);
            tosAgreeLayout.setGravity(Gravity.NO_GRAVITY);
            // Read from the application context's configuration, which modifyResourcesLocale may
            // already have updated.
            int orientation = this.activity.getApplicationContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // setPadding takes raw pixels, so the 50 px gap varies in physical size with
                // screen density; portrait pads top and bottom, landscape pads the sides.
                tosAgreeTotalLayout.setPadding(0, 50, 0, 50);
            } else {
                tosAgreeTotalLayout.setPadding(50, 0, 50, 0);
            }
        }
        // The ForConfigurationChanged flags are the source of truth for selection. Reapplying them
        // here restores the user's choices and their check images after the tree is rebuilt, and
        // also keeps the preselections made above for hidden sections.
        if (isSelectedTermsButtonForConfigurationChanged) {
            termsAgreeButtonLayout.setSelected(true);
            termsAgreeCheckImageView.setBackgroundResource(Utils.getResourceId(activity, "drawable", "nm_tos_agree_check_pressed"));
        } else {
            termsAgreeButtonLayout.setSelected(false);
        }
        if (isSelectedTermsCancelButtonForConfigurationChanged) {
            termsAgreeCancelButtonLayout.setSelected(true);
            termsAgreeCancelCheckImageView.setBackgroundResource(Utils.getResourceId(activity, "drawable", "nm_tos_agree_check_pressed"));
        } else {
            termsAgreeCancelButtonLayout.setSelected(false);
        }
        if (isSelectedPersonalButtonForConfigurationChanged) {
            personalAgreeButtonLayout.setSelected(true);
            personalAgreeCheckImageView.setBackgroundResource(Utils.getResourceId(activity, "drawable", "nm_tos_agree_check_pressed"));
        } else {
            personalAgreeButtonLayout.setSelected(false);
        }
        if (isSelectedPersonalCancelButtonForConfigurationChanged) {
            personalAgreeCancelButtonLayout.setSelected(true);
            personalAgreeCancelCheckImageView.setBackgroundResource(Utils.getResourceId(activity, "drawable", "nm_tos_agree_check_pressed"));
        } else {
            personalAgreeCancelButtonLayout.setSelected(false);
        }
    }

    /**
     * Finds the terms error layout in the new tree, localises its message, makes a tap reload the
     * terms page, and copies the visibility and enabled state of the previous error view so an
     * error shown before a rebuild stays shown.
     */
    private void initErrorViewTerms(){
        View errorView = findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_terms_error_layout"));
        if (errorView == null) {
            Log.w(TAG, "nm_tos_terms_error_layout is not found.");
        } else {
            // The error layout must be a ViewGroup, and the message is taken to be its second
            // child when that child is a TextView.
            if (((ViewGroup) errorView).getChildCount() >= 2) {
                View child = ((ViewGroup) errorView).getChildAt(1);
                if (child != null && child instanceof TextView && resourceContext != null) {
                    try {
                        String errorString = resourceContext.getString(Utils.getStringId(resourceContext, "nm_uiview_network_error"));
                        if (!TextUtils.isEmpty(errorString)) {
                            ((TextView) child).setText(errorString);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v(TAG, "errorView click");
                    if (termsWebView != null) {
                        termsWebView.reload();
                    }
                }
            });
            // On the first build there is no previous view, so the layout's own visibility applies
            // until onPageFinished sets it.
            if (errorViewTerms != null) {
                errorView.setVisibility(errorViewTerms.getVisibility());
                errorView.setEnabled(errorViewTerms.isEnabled());
            }
            errorViewTerms = errorView;
        }
    }


    /**
     * Same steps as initErrorViewTerms for the personal page, reloading the personal WebView on
     * tap.
     */
    private void initErrorViewPersonal(){
        View errorView = findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_personal_error_layout"));
        if (errorView == null) {
            Log.w(TAG, "nm_tos_personal_error_layout is not found.");
        } else {
            if (((ViewGroup) errorView).getChildCount() >= 2) {
                View child = ((ViewGroup) errorView).getChildAt(1);
                if (child != null && child instanceof TextView && resourceContext != null) {
                    try {
                        String errorString = resourceContext.getString(Utils.getStringId(resourceContext, "nm_uiview_network_error"));
                        if (!TextUtils.isEmpty(errorString)) {
                            ((TextView) child).setText(errorString);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v(TAG, "errorView click");
                    if (personalWebView != null) {
                        personalWebView.reload();
                    }
                }
            });
            if (errorViewPersonal != null) {
                errorView.setVisibility(errorViewPersonal.getVisibility());
                errorView.setEnabled(errorViewPersonal.isEnabled());
            }
            errorViewPersonal = errorView;
        }
    }

    /**
     * Applies isErrorTerms to the error view; called from onPageFinished, after onReceivedError
     * has had its chance to set the flag.
     */
    private void setErrorViewTerms(){
        if (errorViewTerms == null) {
            Log.w(TAG, "errorViewTerms is null");
        } else {
            Log.v(TAG, "isErrorTerms : " + isErrorTerms);
            if (isErrorTerms) {
                errorViewTerms.setVisibility(View.VISIBLE);
            } else {
                errorViewTerms.setVisibility(View.GONE);
            }
        }
    }

    private void setErrorViewPersonal(){
        if (errorViewPersonal == null) {
            Log.w(TAG, "errorViewPersonal is null");
        } else {
            Log.v(TAG, "isErrorPersonal : " + isErrorPersonal);
            if (isErrorPersonal) {
                errorViewPersonal.setVisibility(View.VISIBLE);
            } else {
                errorViewPersonal.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null-safe because the progress bar can be missing from the layout; in that case the call
     * only logs.
     */
    private void setTermsProgressBar(int visibility){
        if (termsProgressBar == null) {
            Log.w(TAG, "termsProgressBar is null");
        } else {
            termsProgressBar.setVisibility(visibility);
        }
    }

    private void setPersonalProgressBar(int visibility){
        if (personalProgressBar == null) {
            Log.w(TAG, "personalProgressBar is null");
        } else {
            personalProgressBar.setVisibility(visibility);
        }
    }

    /**
     * Makes string resources follow the JVM default locale. If the default locale differs from the
     * app configuration's primary locale, the configuration is rewritten and the base context
     * resources are updated; resourceContext is then set for later lookups.
     */
    private void modifyResourcesLocale(){
        Locale curLocale = Locale.getDefault();
        if (curLocale == null) {
            Log.w(TAG, "Locale.getDefault() is null");
        } else {
            Configuration configuration = activity.getApplicationContext().getResources().getConfiguration();
            if (configuration == null) {
                Log.w(TAG, "android.content.res.Configuration is null");
            } else {
                Locale appLocale = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList localeList = configuration.getLocales();
                    // On API 24 and above, an empty locale list leaves appLocale null, which
                    // compares as an empty string below and so always counts as different.
                    if (localeList.size() > 0) {
                        appLocale = localeList.get(0);
                    }
                } else {
                    appLocale = configuration.locale;
                }

                String appLocaleString = (appLocale == null) ? "" : appLocale.toString();
                Log.d(TAG, "Locale.getDefault(): " + curLocale.toString() + ", Configuration.locale: " + appLocaleString);

                // Compares by toString; example: default "ko_KR" against a configuration "en_US"
                // differs, so the configuration is set to ko_KR, while two "en_US" values leave it
                // alone.
                if (!curLocale.toString().equals(appLocaleString)) {
                    Log.d(TAG, "Set Default Locale.");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        configuration.setLocales(new LocaleList(curLocale));
                    } else {
                        configuration.locale = curLocale;
                    }
                    activity.getBaseContext().getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
                }

                // Set whenever both checks above pass, even with no mismatch; on API 25 and above
                // it becomes a context built from the configuration itself.
                resourceContext = activity.getBaseContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    resourceContext = activity.getBaseContext().createConfigurationContext(configuration);
                }
            }
        }
    }

    /**
     * Looks up both bars in the new tree and restores their visibility from the saved flags, so a
     * rebuild during a load keeps the bar showing.
     */
    private void initProgressBar() {
        this.termsProgressBar = (ProgressBar)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_terms_progressbar"));
        if (this.termsProgressBar == null) {
            Log.w(TAG, "nm_tos_view_progressbar is not found. nm_tos.xml is modified?");
        }
        this.personalProgressBar = (ProgressBar)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_progressbar"));
        if (this.personalProgressBar == null) {
            Log.w(TAG, "nm_tos_view_progressbar is not found. nm_tos.xml is modified?");
        }
        if (isVisibleTermsProgressBar) {
            setTermsProgressBar(View.VISIBLE);
        } else {
            setTermsProgressBar(View.GONE);
        }
        if (isVisiblePersonalProgressBar) {
            setPersonalProgressBar(View.VISIBLE);
        } else {
            setPersonalProgressBar(View.GONE);
        }
    }

    /**
     * Creates each WebView only on the first call, which is the only time its URL is loaded from
     * here; on every call it moves the view into the new tree's container and retries a load that
     * last failed. JavaScript, multiple windows and the shared clients are set once at creation.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (this.termsWebView == null) {
            this.termsWebView = new WebView(this.activity);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.termsWebView.setLayoutParams( p );
            this.termsWebView.getSettings().setJavaScriptEnabled(true);
            this.termsWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            this.termsWebView.getSettings().setSupportMultipleWindows(true);
            this.termsWebView.setTag(this.TERMS_WEBVIEW_TAG);
            this.termsWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            this.termsWebView.setWebViewClient(this.webViewClient);
            this.termsWebView.setWebChromeClient(this.webChromeClient);

            this.termsWebView.loadUrl(this.termsURL);
        }

        FrameLayout layout = (FrameLayout)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_terms_webview_layout"));
        if( this.termsWebView != null ) {
            // A view that still has a parent cannot be added to another container, so it is
            // removed from the old tree's FrameLayout first; the cast requires that parent to be a
            // FrameLayout.
            if (this.termsWebView.getParent() != null) {
                FrameLayout parentLayout = (FrameLayout) this.termsWebView.getParent();
                parentLayout.removeView(this.termsWebView);      // Remove from prev parent
            }
            // Index 0 makes the WebView the first child, drawn beneath the progress bar and error
            // view that share the container.
            layout.addView(this.termsWebView, 0);

            // A page that failed before the rebuild is loaded again; onPageStarted then clears the
            // error flag.
            if( this.isErrorTerms ){
                this.termsWebView.loadUrl(this.termsURL);
            }
        }

        if (this.personalWebView == null) {
            this.personalWebView = new WebView(this.activity);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.personalWebView.setLayoutParams( p );
            this.personalWebView.getSettings().setJavaScriptEnabled(true);
            this.personalWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            this.personalWebView.getSettings().setSupportMultipleWindows(true);
            this.personalWebView.setTag(this.PERSONAL_WEBVIEW_TAG);
            this.personalWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            this.personalWebView.setWebViewClient(this.webViewClient);
            this.personalWebView.setWebChromeClient(this.webChromeClient);

            this.personalWebView.loadUrl(this.personalURL);
        }

        layout = (FrameLayout)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_webview_layout"));
        if( this.personalWebView != null ) {
            if (this.personalWebView.getParent() != null) {
                FrameLayout parentLayout = (FrameLayout) this.personalWebView.getParent();
                parentLayout.removeView(this.personalWebView);      // Remove from prev parent
            }
            layout.addView(this.personalWebView, 0);

            if( this.isErrorPersonal ){
                this.personalWebView.loadUrl(this.personalURL);
            }
        }

        // Installed after the terms WebView is in the new tree, so inset passes for the new layout
        // reach the listener.
        setOnApplyWindowInsetsListener();
    }

    /**
     * Shared by both WebViews. Per load, onPageStarted shows the bar and clears the error flag,
     * onReceivedError only sets the flag, and onPageFinished hides the bar and shows or hides the
     * error view from that flag.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v(TAG, "onPageStarted : " + url);
            // Tags are set in initWebView before this client is attached, so getTag is non-null
            // here.
            if(view.getTag().equals(TERMS_WEBVIEW_TAG)){
                isErrorTerms = false;
                setTermsProgressBar(View.VISIBLE);
                isVisibleTermsProgressBar = true;
            }else{
                isErrorPersonal = false;
                setPersonalProgressBar(View.VISIBLE);
                isVisiblePersonalProgressBar = true;
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            Log.v(TAG, "onReceivedError : " + failingUrl);

            // The view is not changed here; the flag is applied in onPageFinished, which follows
            // the error.
            if(view.getTag().equals(TERMS_WEBVIEW_TAG)){
                isErrorTerms = true;
            }else{
                isErrorPersonal = true;
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.v(TAG, "onPageFinished : " + url);

            // The visibility flag is cleared after the bar is hidden, so a rebuild from now on
            // keeps the bar gone.
            if(view.getTag().equals(TERMS_WEBVIEW_TAG)){
                setTermsProgressBar(View.GONE);
                setErrorViewTerms();
                isVisibleTermsProgressBar = false;
            }else{
                setPersonalProgressBar(View.GONE);
                setErrorViewPersonal();
                isVisiblePersonalProgressBar = false;
            }

            // Called after either page finishes.
            checkWindowInsets();
            super.onPageFinished(view, url);
        }
    };

    /**
     * Moves the matching page's progress bar, ignoring updates while that bar is hidden;
     * newProgress runs from 0 to 100.
     */
    WebChromeClient webChromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            if(view.getTag().equals(TERMS_WEBVIEW_TAG)){
                if(termsProgressBar != null && termsProgressBar.getVisibility() == View.VISIBLE) {
                    termsProgressBar.setProgress(newProgress);
                }
            }else{
                if(personalProgressBar != null && personalProgressBar.getVisibility() == View.VISIBLE) {
                    personalProgressBar.setProgress(newProgress);
                }
            }
        }
    };

    /**
     * Location mode uses the lbs title string and other modes the general title; each reads from
     * resourceContext when it exists and otherwise from the application context. A missing
     * resource only logs.
     */
    private void initTitleTextView() {
        this.titleTextView = (TextView) this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_title"));
        if (this.titleTextView == null) {
            Log.w(TAG,"nm_termsOfService_view_title is not found. nm_tos_view.xml is modified?");
        } else {
            try {
                String title;
                if (TermsOfService.LOCATION_INFO == this.location) {
                    if (resourceContext != null) {
                        int resID = Utils.getResourceId(resourceContext, "string", "nm_terms_of_service_lbs_title");
                        title = resourceContext.getString(resID);
                    } else {
                        int resID = Utils.getResourceId(this.activity.getApplicationContext(), "string", "nm_terms_of_service_lbs_title");
                        title = this.activity.getApplicationContext().getResources().getString(resID);
                    }
                } else {
                    if (resourceContext != null) {
                        int resID = Utils.getResourceId(resourceContext, "string", "nm_terms_of_service_title");
                        title = resourceContext.getString(resID);
                    } else {
                        int resID = Utils.getResourceId(this.activity.getApplicationContext(), "string", "nm_terms_of_service_title");
                        title = this.activity.getApplicationContext().getResources().getString(resID);
                    }
                }
                this.titleTextView.setText(title);
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Finds the four toggle layouts and gives each a listener that flips its selected state, swaps
     * its check image, mirrors the state into its ForConfigurationChanged flag and then calls
     * checkAllAgree. The listeners use the check image fields that initButton assigns next, before
     * any click can arrive.
     */
    private void initButtonLayout() {
        this.termsAgreeButtonLayout = (FrameLayout)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_terms_button_layout"));
        this.personalAgreeButtonLayout = (FrameLayout)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_button_layout"));
        this.termsAgreeCancelButtonLayout = (FrameLayout)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_terms_cancel_button_layout"));
        this.personalAgreeCancelButtonLayout = (FrameLayout)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_cancel_button_layout"));

        this.termsAgreeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "termsAgreeButtonLayout click");
                // Example: an unselected terms button tapped once becomes selected with the
                // pressed image and a true flag; a second tap reverts all three.
                if(true == termsAgreeButtonLayout.isSelected()){
                    int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_check");
                    termsAgreeCheckImageView.setBackgroundResource(resID);
                    termsAgreeButtonLayout.setSelected(false);
                    isSelectedTermsButtonForConfigurationChanged = false;
                }else{
                    int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_check_pressed");
                    termsAgreeCheckImageView.setBackgroundResource(resID);
                    termsAgreeButtonLayout.setSelected(true);
                    isSelectedTermsButtonForConfigurationChanged = true;
                }
                checkAllAgree();
            }
        });
        this.termsAgreeCancelButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(true == termsAgreeCancelButtonLayout.isSelected()){
                    int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_check");
                    termsAgreeCancelCheckImageView.setBackgroundResource(resID);
                    termsAgreeCancelButtonLayout.setSelected(false);
                    isSelectedTermsCancelButtonForConfigurationChanged = false;
                }else{
                    int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_check_pressed");
                    termsAgreeCancelCheckImageView.setBackgroundResource(resID);
                    termsAgreeCancelButtonLayout.setSelected(true);
                    isSelectedTermsCancelButtonForConfigurationChanged = true;
                }
                checkAllAgree();
            }
        });
        this.personalAgreeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(true == personalAgreeButtonLayout.isSelected()){
                    int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_check");
                    personalAgreeCheckImageView.setBackgroundResource(resID);
                    personalAgreeButtonLayout.setSelected(false);
                    isSelectedPersonalButtonForConfigurationChanged = false;
                }else{
                    int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_check_pressed");
                    personalAgreeCheckImageView.setBackgroundResource(resID);
                    personalAgreeButtonLayout.setSelected(true);
                    isSelectedPersonalButtonForConfigurationChanged = true;
                }
                checkAllAgree();
            }
        });
        this.personalAgreeCancelButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(true == personalAgreeCancelButtonLayout.isSelected()){
                    int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_check");
                    personalAgreeCancelCheckImageView.setBackgroundResource(resID);
                    personalAgreeCancelButtonLayout.setSelected(false);
                    isSelectedPersonalCancelButtonForConfigurationChanged = false;
                }else{
                    int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_check_pressed");
                    personalAgreeCancelCheckImageView.setBackgroundResource(resID);
                    personalAgreeCancelButtonLayout.setSelected(true);
                    isSelectedPersonalCancelButtonForConfigurationChanged = true;
                }
                checkAllAgree();
            }
        });
    }

    /**
     * Finds the four check images and labels the buttons. Both agree buttons share the accept
     * string, and the personal cancel text view is found but keeps the text from the layout. In
     * location mode the terms agree button gets the pressed background with black text.
     */
    private void initButton() {
        this.termsAgreeCheckImageView = (ImageView)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_terms_imageview"));
        this.personalAgreeCheckImageView = (ImageView)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_imageview"));
        this.termsAgreeCancelCheckImageView = (ImageView)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_terms_cancel_imageview"));
        this.personalAgreeCancelCheckImageView = (ImageView)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_cancel_imageview"));

        this.termsAgreeTextView = (TextView)this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_terms_textview"));
        // Strings come from resourceContext so they follow the locale chosen in
        // modifyResourcesLocale.
        if( resourceContext != null ) {
            int resId = Utils.getResourceId(resourceContext, "string", "nm_terms_of_service_accept");
            String acceptString = resourceContext.getString(resId);
            this.termsAgreeTextView.setText(acceptString);

            this.termsAgreeCancelTextView = (TextView) this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_terms_cancel_textview"));
            resId = Utils.getResourceId(resourceContext, "string", "nm_terms_of_service_cancel");
            String string = resourceContext.getString(resId);
            this.termsAgreeCancelTextView.setText(string);

            this.personalAgreeTextView = (TextView) this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_textview"));
            this.personalAgreeTextView.setText(acceptString);

            this.personalAgreeCancelTextView = (TextView) this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_cancel_textview"));

            if (TermsOfService.LOCATION_INFO == this.location) {
                int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_pressed");
                this.termsAgreeButtonLayout.setBackgroundResource(resID);
                this.termsAgreeTextView.setTextColor(0xff000000);               //black
            }
        } else {
            // legacy
            int resId = Utils.getResourceId(this.activity.getApplicationContext(), "string", "nm_terms_of_service_accept");
            String acceptString = this.activity.getApplicationContext().getResources().getString(resId);
            this.termsAgreeTextView.setText(acceptString);

            this.termsAgreeCancelTextView = (TextView) this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_terms_cancel_textview"));
            resId = Utils.getResourceId(this.activity.getApplicationContext(), "string", "nm_terms_of_service_cancel");
            String string = this.activity.getApplicationContext().getResources().getString(resId);
            this.termsAgreeCancelTextView.setText(string);

            this.personalAgreeTextView = (TextView) this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_textview"));
            this.personalAgreeTextView.setText(acceptString);

            this.personalAgreeCancelTextView = (TextView) this.findViewById(Utils.getViewId(this.activity.getApplicationContext(), "nm_tos_personal_cancel_textview"));

            if (TermsOfService.LOCATION_INFO == this.location) {
                int resID = Utils.getResourceId(activity, "drawable", "nm_tos_agree_pressed");
                this.termsAgreeButtonLayout.setBackgroundResource(resID);
                this.termsAgreeTextView.setTextColor(0xff000000);               //black
            }
        }
    }

    /**
     * Acts only when a whole pair is selected, and the agree pair is checked first, so it wins if
     * both pairs are. Example: in location mode with both pages shown, tapping terms agree does
     * nothing yet; tapping personal agree then saves the LBS agreement locally, sends it when an
     * agreement URL exists, and dismisses.
     */
    private void checkAllAgree() {
        // Hidden sections count as selected because initLayout preselects them.
        if (true == this.termsAgreeButtonLayout.isSelected() && true == this.personalAgreeButtonLayout.isSelected()) {
            this.isSelectedTermsOfService = true;
            this.isSelectedPersonal = true;

            // 동의 정보 저장, 위치 정보 최초로 확인 눌렀을시 동의 등록
            if (TermsOfService.TERMS_OF_SERVICE == this.location) {
                // Terms consent is stored locally, keyed by the session's player ID.
                SessionDataManager.setAgreeTermsOfService(this.activity, SessionImpl.getInstance().getPlayerID());
            } else if (TermsOfService.LOCATION_INFO == this.location) {
                TosDataManager.setLocalLBSAgreement(this.activity, SessionImpl.getInstance().getPlayerID());
                // Without an agreement URL only the local record is kept.
                String agreementUrl = SessionImpl.getInstance().getUrl("agreementUrl");
                if (agreementUrl != null) {
                    Log.i(TAG, "agreementUrl : " + agreementUrl);
                    String playerId = SessionImpl.getInstance().getPlayerID();
                    String gameCode = ConfigurationImpl.getInstance().getGameCode();
                    String token = SessionImpl.getInstance().getGameToken();
                    TosNetwork.registerLBSAgreement(agreementUrl, playerId, gameCode, token);
                } else {
                    Log.i(TAG, "agreementUrl is null");
                }
            }

            // 국내유저 대상으로 이용 약관 동의 TOAST 표시
            if ((TermsOfService.TERMS_OF_SERVICE == this.location) && SessionImpl.getInstance().getCountryCode().equals("KR")) {
                // The toast is shown only in terms mode and only when the session country code is
                // "KR"; the app name comes from the application's label resource and is followed
                // by today's date from getCurrentTime.
                int labelRes = this.activity.getApplicationInfo().labelRes;
                String appName = this.activity.getString(labelRes);
                Toast.makeText(this.activity, "[ " + appName + " ] " + this.getCurrentTime() + " 게임 소식 및 광고성 정보 수신 동의가 처리되었습니다.", TERMS_OF_SERVICE_TOAST_TIME).show();
            }

            // dismiss also destroys both WebViews.
            this.dismiss();
        } else if (true == this.termsAgreeCancelButtonLayout.isSelected() && true == this.personalAgreeCancelButtonLayout.isSelected()) {
            // Outside location mode a completed cancel pair changes nothing and the dialog stays
            // open.
            if (TermsOfService.LOCATION_INFO == this.location) {
                this.isSelectedTermsOfServiceCancel = true;
                this.isSelectedPersonalCancel = true;

                this.dismiss();
            }
        }
    }

    /**
     * Formats today's date as a four-digit year, then two-digit month and day, each followed by a
     * dot and a space except the last, using the default locale and time zone.
     */
    private String getCurrentTime() {
        long now = System.currentTimeMillis();// 현재 시간을 msec으로 구한다.
        Date nowDate = new Date(now);// 현재 시간을 저장 한다.
        SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyy. MM. dd");
        String date = curDateFormat.format(nowDate);
        return date;
    }
}
