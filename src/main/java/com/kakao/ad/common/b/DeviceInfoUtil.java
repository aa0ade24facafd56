package com.kakao.ad.common.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {
    private static final String TAG = "c";

    /**
     * 네트워크 타입 정보 획득 - wifi, 모바일데이터, 그 외 정보
     *
     * @param context SDK를 사용하는 어플라이케이션의 컨텍스트입니다.
     * @return 네트워크 연결정보 : WIFI, MOBILE, OFFLINE, UNKNOWN
     */
    public static String getNetworkType(final Context context) {
        // No context or no network-state permission yields UNKNOWN, which is distinct from
        // OFFLINE.
        if (context == null || !e.a(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return "UNKNOWN";
        }

        String type = "OFFLINE";

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

            // No active network, a disconnected one, or any exception all leave the result as
            // OFFLINE.
            if (null == netInfo) {
                return type;
            }

            if (netInfo.isConnected()) {
                // A connected network of any type other than WIFI or MOBILE is also reported as
                // OFFLINE.
                int netType = netInfo.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    type = "WIFI";

                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    type = "MOBILE";
                }
            }
        } catch (Exception e) {
            // do nothing.
        }

        return type;
    }

    /**
     * 에뮬레이터 여부 확인
     * <p>
     *
     * @return idEmulator 에뮬레이터 여부 : 에뮬레이터 인 경우 true, 에뮬레이터 아닌 경우 false
     */
    public static boolean isEmulator() {
        // Checks build properties, and any single match returns true.
        boolean isEmulator;

        isEmulator = Build.HARDWARE.contains("goldfish");
        if (isEmulator || ("sdk".equals(Build.PRODUCT) || "google_sdk".equals(Build.PRODUCT))) {
            return true;
        }

        if (Build.FINGERPRINT.startsWith("generic")) {
            return true;
        }

        // generic 여부 확인
        if (Build.BRAND.equalsIgnoreCase("generic")) {
            return true;
        }

        return false;
    }

    /**
     * 통신사 코드(networkOperator)를 리턴한다.
     *
     * @param context SDK를 사용하는 어플라이케이션의 컨텍스트입니다.
     * @return networkOperator 값, 권한이 없거나 조회에 실패하면 빈 문자열
     */
    public static String getCarrierName(Context context) {
        // Returns an empty string without the phone-state permission. getNetworkOperator returns
        // the numeric MCC+MNC code, not a display name.
        if (!e.a(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }

        String carrierName = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != manager) {
                com.kakao.ad.common.c.a(TAG, manager.getNetworkOperator());
                carrierName = manager.getNetworkOperator();
            }
        } catch (Exception e) {
        }
        return carrierName;
    }
}
