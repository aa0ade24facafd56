/*
 * Forwards game events to the KakaoAdTracker singleton. Initialize stores the context and queues
 * the tracker's init on the UI thread. Each Send method builds one event object inside a Runnable,
 * queues it through _RunOnUiThread, then logs. All of this goes through the same UI-thread queue,
 * so events sent after Initialize run after the tracker's init. Until Initialize has stored a
 * context, every send is dropped without error, but its log line is still written.
 */
package com.zalvovan.lineageII;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kakao.ad.common.json.CompleteRegistration;
import com.kakao.ad.common.json.Event;
import com.kakao.ad.common.json.InAppPurchase;
import com.kakao.ad.common.json.Product;
import com.kakao.ad.common.json.Purchase;
import com.kakao.ad.common.json.Search;
import com.kakao.ad.common.json.ViewCart;
import com.kakao.ad.common.json.ViewContent;
import com.kakao.ad.tracker.KakaoAdTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;

public class KakaoAd {
    public static int LOG_LEVEL_DEBUG = Log.DEBUG; /**< Debug 모드 */
    public static int LOG_LEVEL_INFO = Log.INFO;  /**< Info 모드 */
    public static int LOG_LEVEL_ERROR = Log.ERROR; /**< Error 모드 */

    private static String TAG = "KAKAOAD";
    private static Context ms_context = null;

    
    /**
     * Casts the stored context to Activity, so Initialize must be given an Activity or the first
     * send throws ClassCastException. Activity.runOnUiThread runs the Runnable at once when
     * already on the UI thread and otherwise posts it to the queue.
     */
    private static void _RunOnUiThread(Runnable r)
    {
        if (ms_context == null)
        {
            return;
        }
        
        Activity activity = (Activity) ms_context;
        activity.runOnUiThread(r);
    }

    /**
     * KakaoAd를 초기화 한다.
     * @param context 메인 액티비티
     * @param trackId 추적ID
     */
    public static void Initialize(final Context context, final String trackId) {
        if (context == null) {
            Log.e(TAG, "KakaoAd Initialize falied. Context as param is null.");
            return;
        }

        // Stored before _RunOnUiThread is called, because that helper does nothing while the
        // context is null.
        ms_context = context;

        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                KakaoAdTracker.getInstance().init(context, trackId);
            }
        });
        // Logged as soon as init is queued, so it can appear before the tracker's init has
        // actually run.
        Log.i(TAG, "Initialization's done.");
    }

    /**
     * CompleteRegistration 이벤트 전송.
     */
    public static void SendCompleteRegistration() {
        _RunOnUiThread(new Runnable() {
            public void run() {
                Event event = new CompleteRegistration();
                event.tag = "";
                KakaoAdTracker.getInstance().sendEvent(event);
            }
        });
        Log.i(TAG, "### KakaoAd Send Event: CompleteRegistration.");
    }

    /**
     * Search 이벤트 전송.
     */
    public static void SendSearch(final String searchString) {
        _RunOnUiThread(new Runnable() {
            public void run() {
                Search search = new Search();
                search.tag = "";
                search.search_string = searchString;
                KakaoAdTracker.getInstance().sendEvent(search);
            }
        });
        Log.i(TAG, "### KakaoAd Send Event: Search.");
    }

    /**
     * ViewContent 이벤트 전송.
     */
    public static void SendViewContent(final String contentId) {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Event event = new ViewContent();
                // Unlike the other events, the content ID goes into the tag field.
                event.tag = contentId;
                KakaoAdTracker.getInstance().sendEvent(event);
            }
        });
        Log.i(TAG, "### KakaoAd Send Event: ViewContent.");
    }

    /**
     * ViewCart 이벤트 전송.
     */
    public static void SendViewCart() {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Event event = new ViewCart();
                event.tag = "";
                KakaoAdTracker.getInstance().sendEvent(event);
            }
        });
        Log.i(TAG, "### KakaoAd Send Event: ViewCart.");
    }

    /**
     * Purchase 이벤트 전송.
     */
    public static void SendPurchase(final String productId, final int qty, final double price, final String currency) {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = new Purchase();
                purchase.tag = "";

                Product product = new Product();
                // The product name also carries the currency, e.g. productId "gem100" and currency
                // "USD" give "gem100,USD".
                product.name = productId + "," + currency;
                product.quantity = qty;
                product.price = price;
                // The product list holds exactly this one product, wrapped in a mutable ArrayList.
                purchase.setProducts(new ArrayList<>(Arrays.asList(product)));

                // Currency.getInstance needs an ISO currency code and throws
                // IllegalArgumentException for an unknown one. That happens inside the Runnable on
                // the UI thread, after SendPurchase has already returned and logged.
                purchase.currency = Currency.getInstance(currency);
                // Total is unit price times quantity, e.g. price 1.5 and qty 4 give 6.0. It is a
                // double product, so values like 1.1 * 3 can carry rounding error.
                purchase.total_price = price * qty;
                purchase.total_quantity = qty;

                KakaoAdTracker.getInstance().sendEvent(purchase);
            }
        });
        Log.i(TAG, "### KakaoAd Send Event: Purchase.");
    }

    /**
     * InAppPurchase 이벤트 전송.
     */
    public static void SendInAppPurchase(final String productId, final int qty, final double price, final String currency) {
        _RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Event event = new InAppPurchase();
                event.tag = "";
                KakaoAdTracker.getInstance().sendEvent(event);
            }
        });
        Log.i(TAG, "### KakaoAd Send Event: InAppPurchase.");
    }
}
