package com.zalvovan;

import android.net.Uri;

/** Listeners for the app events that reach the game through deep links. */
public class AppEvents {

    public interface RewardListener {
        void onRewarded();
    }

    public interface DeepLinkListener {
        void onDeepLink(Uri uri);
    }

    private static RewardListener rewardListener;
    private static DeepLinkListener deepLinkListener;

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public static void setDeepLinkListener(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    /** The reward deep link arrived. Returns false when no listener hears it. */
    public static boolean notifyRewarded() {
        if (rewardListener == null) {
            return false;
        }
        rewardListener.onRewarded();
        return true;
    }

    public static void notifyDeepLink(Uri uri) {
        if (deepLinkListener != null) {
            deepLinkListener.onDeepLink(uri);
        }
    }
}
