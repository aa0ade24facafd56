/*
 * Runs a web-based PC sign-in inside a WebView and turns its outcome into a WebViewResult.
 * onLoadUrl opens the sign-in page with the configured game code. The custom WebViewClient
 * inspects each URL the page navigates to: auth and member URLs are handed off as deep links, and
 * a catch-login URL counts as success. signIn then reads the cookies stored for the base URL,
 * pulls out two tokens and closes the view with them as JSON. onClosed remaps result codes 0 and 1
 * before the base class sees them, and the view manager swaps in a centered progress bar and turns
 * off caching.
 */
package com.zalvovan.netmarblepc

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.zalvovan.Log
import com.zalvovan.core.ConfigurationImpl
import com.zalvovan.uiview.WebViewConfig
import com.zalvovan.uiview.WebViewResult
import com.zalvovan.uiview.contents.Contents
import com.zalvovan.uiview.internal.WebViewController
import com.zalvovan.uiview.internal.manager.ViewManager
import com.zalvovan.uiview.internal.template.BaseViewManager
import com.zalvovan.uiview.internal.template.BaseWebViewController
import com.zalvovan.uiview.internal.util.WebViewDeepLinkUtil
import com.zalvovan.uiview.internal.webkit.NMWebViewClient
import org.json.JSONObject

/**
 * ZalvovanPC WebType Contents 클래스
 */
internal class ZalvovanPCContents(
    private val zalvovanPCUrl: String,
    private val pcMemberUrl: String,
    private val pcCommonAuthUrl: String
) : Contents() {
    companion object {
        private val TAG = ZalvovanPCContents::class.java.name

        /**
         * Both spellings are checked because String.contains is case-sensitive.
         */
        private const val CATCH_LOGIN = "/catchLogin"
        private const val CATCH_LOGIN_LOWER_CASE = "/catchlogin"
    }

    /**
     * Built once per instance and handed back unchanged by every getDefaultConfig call.
     */
    private val defaultWebViewConfig: WebViewConfig = WebViewConfig().addUserAgent(
        "ZalvovanPC/4.10.0.1.1"
    ).byGMC2StrokeColor()

    override fun getGlobal(): Global = ZalvovanPCGlobal

    override fun getDefaultConfig(): WebViewConfig {
        return defaultWebViewConfig
    }

    override fun getSoftInputMode(): Int {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
    }

    /**
     * The query always carries zalvovanS=Y plus the game code read from ConfigurationImpl at load
     * time. The second URLResult argument is left null.
     */
    override fun onLoadUrl(context: Context): URLResult {
        return URLResult(
            "$zalvovanPCUrl/mobile/signum?zalvovanS=Y&gameCode=${ConfigurationImpl.getInstance().gameCode}",
            null
        )
    }

    override fun onClosed(
        activity: Activity,
        controller: BaseWebViewController,
        eventResult: WebViewResult?,
    ): WebViewResult? {
        var event = eventResult
        // Code 0 becomes 131073 with "user cancelled". Code 1, which signIn uses for success,
        // becomes 0 and keeps its message and data. A null result or any other code passes through
        // unchanged.
        if ((null != eventResult) && (0 == eventResult.resultCode)) {
            event = WebViewResult(
                131073,
                "user cancelled"
            )
        } else if ((null != eventResult) && (1 == eventResult.resultCode)) {
            event = WebViewResult(
                0,
                eventResult.message,
                eventResult.data
            )
        }

        return super.onClosed(activity, controller, event)
    }

    override fun getWebViewClient(controller: BaseWebViewController): NMWebViewClient {
        return object : NMWebViewClient(controller) {
            override fun onPageLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return super.onPageLoading(view, url)
                // The first matching branch wins, so a URL containing both the auth and member
                // fragments is handled as auth. Returning true stops the WebView from loading that
                // URL itself.
                return when {
                    url.contains(pcCommonAuthUrl) -> {     /* Auth */
                        val uri: Uri = Uri.parse(url)
                        // dstUrl is null when the query has no "url" parameter, and it is passed
                        // on as is.
                        val dstUrl = uri.getQueryParameter("url")

                        WebViewDeepLinkUtil.startDeepLink(view?.context, dstUrl)
                        // After the auth URL is handed off, the WebView steps back to the page
                        // that led to it.
                        view?.goBack()

                        true
                    }
                    url.contains(pcMemberUrl) -> {     /* Member */
                        WebViewDeepLinkUtil.startDeepLink(view?.context, url)

                        true
                    }
                    url.contains(CATCH_LOGIN) ||
                    url.contains(CATCH_LOGIN_LOWER_CASE) -> {     /* PC signIn Success */
                        Log.d(TAG, "PC SignIn Success.")
                        // signIn always ends in closeThisWebView, so reaching this branch finishes
                        // the flow.
                        signIn()

                        true
                    }
                    else -> super.onPageLoading(view, url)
                }
            }
        }
    }

    internal fun signIn() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Tokens are read from the cookies stored for zalvovanPCUrl, so this only works once the
        // page has set them for that host.
        val cookie = cookieManager.getCookie(zalvovanPCUrl)
        Log.v(TAG, "cookies : " + (if (cookie == null) "null" else "received"))

        if (cookie == null) {
            // 받지 못했다면 에러 처리.
            closeThisWebView(WebViewResult(65537, "cookie is null"))
            return
        }
        // The cookie string has the form "a=1; b=2". Every item after the first keeps a leading
        // space, which is why names are matched with contains rather than equality.
        val cookies = cookie.split(";")

        // If a token name appears more than once, the last occurrence wins.
        var publicToken: String? = null
        var persistentToken: String? = null
        for (item in cookies) {
            // With limit = 2, any '=' inside a value is kept: "x=ab==" splits into ["x", "ab=="].
            val splitValue = item.split("=", limit = 2)
            if (splitValue.isNotEmpty()) {
                val name = splitValue[0]
                if (name.contains("NM_PublicToken")) {
                    // 가져온 쿠키에서 NM_PublicToken 이름을 가진 값만 가져옴.
                    publicToken = splitValue[1]
                    Log.v(TAG, "publicToken : found")
                } else if (name.contains("NM_persistentSignToken")) {
                    // 가져온 쿠키에서 NM_persistentSignToken 이름을 가진 값만 가져옴.
                    persistentToken = splitValue[1]
                    Log.v(TAG, "persistentToken : found")
                }
            }
        }

        // Both tokens are required. Null and empty values both count as missing.
        if (publicToken.isNullOrEmpty() || persistentToken.isNullOrEmpty()) {
            // 둘 중 하나라도 받지 못했다면 에러 처리.
            closeThisWebView(WebViewResult(65537, "token is null"))
        } else {
            val eventData = JSONObject()
            eventData.put("publicToken", publicToken)
            eventData.put("persistentToken", persistentToken)
            // This success code 1 is later remapped to 0 by onClosed.
            closeThisWebView(WebViewResult(1, "Success", eventData.toString()))
        }
    }

    override fun getViewManager(controller: WebViewController, config: WebViewConfig.Value): BaseViewManager {
        return object : ViewManager(controller, config) {
            /**
             * The bar is created on the first getProgressBar call. It takes its theme from the
             * controller bar's context, which may be null.
             */
            private val progressBarLazy = lazy {
                ProgressBar(
                    ContextThemeWrapper(getControllerBar()?.context, androidx.appcompat.R.style.Widget_AppCompat_ProgressBar),
                    null,
                    android.R.attr.progressBarStyleInverse
                )
            }

            override fun getProgressBar(): ProgressBar {
                return progressBarLazy.value
            }

            override fun initProgressBar(bar: ProgressBar) {
                // Hides the layout's built-in progress bar so that only this one shows, centered
                // in the safe area.
                findViewById<View>(com.zalvovan.webview.R.id.nm_webview_progressbar)
                    ?.visibility = View.GONE

                val param = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    gravity = Gravity.CENTER
                }

                getSafeArea()?.addView(bar, param)
            }

            override fun initWebView(webView: WebView?) {
                // super runs first so that the settings below are applied after whatever the base
                // class sets.
                super.initWebView(webView)

                webView?.run {
                    settings?.run {
                        // 시작 시 초기 포커스를 요청하지 않도록
                        setNeedInitialFocus(false)
                        // 웹뷰 로딩 시 캐시를 쓰지 않도록
                        setCacheMode(WebSettings.LOAD_NO_CACHE)
                    }
                }
            }
        }
    }
}
