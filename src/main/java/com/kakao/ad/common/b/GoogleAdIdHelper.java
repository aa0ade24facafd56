/*
 * Supplies the device advertising id to a callback, using a process-wide static cache that is
 * seeded once from default shared preferences. A cached value younger than its expiry window is
 * returned at once on the caller's thread. Otherwise Google Play services availability is checked
 * and, when usable, an AsyncTask fetches a fresh id, refreshes the cache and the preferences, and
 * reports the result from the background thread.
 */
package com.kakao.ad.common.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleAdIdHelper {

    private static final String TAG = "b";
    /**
     * Expiry windows in milliseconds; the shorter one applies when the first branch of the
     * validity test below holds.
     */
    private static final long EXPIRE_GAP = 300000; // 5 minutes
    private static final long EXPIRE_GAP_LIMIT = 150000; // 2.5 minutes

    /**
     * Shared by every call and written from the AsyncTask thread; cachedTime is the wall-clock
     * millis at which cachedInfo was stored.
     */
    private static com.kakao.ad.common.b.a_2 cachedInfo;
    private static long cachedTime;

    /**
     * Attempts to get a connection result from the Google Play services SDK.
     */
    private static int getPlayServicesStatus(Context context) {
        // Throwable, not just Exception, is caught so that linkage errors also map to
        // SERVICE_INVALID.
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        } catch (Throwable ex) {
            // This exception indicates a dependency has not been resolved; the status is unknown.
            com.kakao.ad.common.c.a("Check dependencies 'com.google.android.gms:play-services-base:+'");
            com.kakao.ad.common.c.a(ex.getMessage());
            com.kakao.ad.common.c.a(TAG, "SERVICE_INVALID", ex);
        }
        return ConnectionResult.SERVICE_INVALID;
    }

    public static void getAdvertisingId(Context context, AdIdCallback callback) {
        if (context == null) {
            callback.onFailure(new RuntimeException("Context is null"));
            return;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Seeded from preferences only the first time in a process. On a fresh install the
        // defaults are an empty id, true and time 0, so the validity test below fails for any real
        // clock.
        if (cachedInfo == null) {
            cachedInfo = new com.kakao.ad.common.b.a_2(prefs.getString("kakao_ad_tracker_adid", ""), prefs.getBoolean("kakao_ad_tracker_limited", true));
            cachedTime = prefs.getLong("kakao_ad_tracker_cached_time", 0);
        }

        // Example: with cachedTime 1,000,000, the short window stays valid until 1,150,000 and the
        // regular one until 1,300,000; because the test is strict less-than, the cache already
        // counts as expired at exactly those instants.
        long now = System.currentTimeMillis();
        boolean cacheValid;
        // A limited or empty adid expires sooner than a regular one.
        if (cachedInfo.b() || f.b(cachedInfo.a())) {
            cacheValid = now < (cachedTime + EXPIRE_GAP_LIMIT);
        } else {
            cacheValid = now < (cachedTime + EXPIRE_GAP);
        }

        if (cacheValid) {
            // 조회한 정보로 돌려준다.
            callback.onSuccess(cachedInfo);
            return;
        }

        // SERVICE_VERSION_UPDATE_REQUIRED is accepted as well as SUCCESS; any other status starts
        // no task and reaches only the log line at the end.
        int connectionState = getPlayServicesStatus(context);
        /**
         * Get adid and save it in sharedpreferences.
         */
        if (connectionState == ConnectionResult.SUCCESS || connectionState == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    try {
                        final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo((Context) params[0]);

                        cachedInfo = new com.kakao.ad.common.b.a_2(info.getId(), info.isLimitAdTrackingEnabled());
                        com.kakao.ad.common.c.a(TAG, "Get google adid:" + cachedInfo.a() + ", " + cachedInfo.b());
                    } catch (Exception e) {
                        com.kakao.ad.common.c.a(e.getMessage());
                        // On any failure the cache holds a fixed fallback id with true as its
                        // second value.
                        cachedInfo = new com.kakao.ad.common.b.a_2("00000000-0000-0000-0000-000000000000", true);
                        com.kakao.ad.common.c.a(TAG, "ADID \ucd94\ucd9c\uc624\ub958", e);
                    } finally {
                        // The finally block renews the timestamp and the preferences in both
                        // outcomes, so a failed lookup is cached just like a successful one.
                        // apply() queues the disk write, and onSuccess then runs on the worker
                        // thread.
                        cachedTime = System.currentTimeMillis();

                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("kakao_ad_tracker_adid", cachedInfo.a());
                        editor.putBoolean("kakao_ad_tracker_limited", cachedInfo.b());
                        editor.putLong("kakao_ad_tracker_cached_time", cachedTime);
                        editor.apply();

                        /**
                         * 조회한 정보로 돌려준다.
                         */
                        callback.onSuccess(cachedInfo);
                    }
                    return null;
                }
            }.execute(context);
        }

        com.kakao.ad.common.c.a(TAG, "isGooglePlayServicesAvailable = " + connectionState);
    }

    public interface AdIdCallback {
        void onSuccess(com.kakao.ad.common.b.a_2 result);
        void onFailure(Exception e);
    }
}
