package com.kakao.ad.common.b;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 앱 (App) 정보 관련 Utility입니다.
 */
public class AppInfoUtil {

    /**
     * 앱등장 되는 이름
     *
     * @param context SDK를 사용하는 어플라이케이션의 컨텍스트입니다.
     * @return 앱등장 되는 이름
     */
    public static String getAppName(Context context) {
        String appName;
        final PackageManager manager = context.getPackageManager();
        try {
            // Only NameNotFoundException falls back to "unknown". A null context throws out of
            // this method.
            appName = manager.getApplicationLabel(manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            com.kakao.ad.common.a.a_2.a().a(e);
            appName = "unknown";
        }

        return appName;
    }

    /**
     * 앱 버전
     *
     * @param context SDK를 사용하는 어플라이케이션의 컨텍스트입니다.
     * @return 앱 버전
     */
    public static String getAppVersion(Context context) {
        try {
            // A null versionName is formatted as the string "null". Any exception, including a
            // failed cast of the application context, returns "unknown".
            return String.format("%s", ((Application) context.getApplicationContext()).getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            com.kakao.ad.common.a.a_2.a().a(e);
            return "unknown";
        }
    }
}
