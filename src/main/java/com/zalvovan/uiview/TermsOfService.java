/*
 * Shows the terms once a session is ready, picking the dialog by country, and reports through
 * TermsListener. onOpened follows the show; onClosed carries code 0 and flags on agreement, or
 * ERROR_USER_CANCELLED when the player leaves without agreeing; ERROR_CANNOT_SHOW means nothing
 * could be shown. setInitialPushAllow takes the push choice made in the terms either to the
 * platform or to PushDataManager, which PushNotification.sendSavedConsent forwards after sign-in.
 */
package com.zalvovan.uiview;

import android.app.Activity;
import android.widget.CheckBox;

import com.zalvovan.Push;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.push.impl.PushDataManager;
import com.zalvovan.storage.SessionDataManager;
import com.zalvovan.uiview.tos.TermsOfServiceDialog;
import com.zalvovan.uiview.tos.TermsOfServiceKrDialog;
import com.zalvovan.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the terms of service for the session's player, once: the Korean dialog for country KR,
 * the general one otherwise. The pages' URLs come from the session's constants.
 */
public class TermsOfService {
    public static final int TERMS_OF_SERVICE = 0;
    public static final int LOCATION_INFO = 1;
    /**
     * Key in the flags map that the Korean dialog hands to onClosed; true when its push checkbox
     * was ticked.
     */
    public static final String FLAG_PUSH_KR = "game_news_and_offers_ko";
    static final int ERROR_CANNOT_SHOW = 196609;
    static final int ERROR_USER_CANCELLED = 131073;

    public static void show(final TermsListener listener) {
        final SessionImpl session = SessionImpl.getInstance();
        // Without a session there is nothing to wait on, so it fails at once rather than through
        // whenReady.
        if (session == null) {
            listener.onFailed(ERROR_CANNOT_SHOW, "no session", null);
            return;
        }
        // The rest runs only when the session is ready, since the player ID and page URLs come
        // from it.
        session.whenReady(() -> {
            Activity activity = ActivityManager.getInstance().getActivity();
            String playerID = session.getPlayerID();
            String termsUrl = session.getUrl("termsUrl");
            String personalUrl = session.getUrl("personalUrl");
            if (activity == null || activity.isFinishing() || playerID == null || termsUrl == null || personalUrl == null) {
                listener.onFailed(ERROR_CANNOT_SHOW, "no activity, player or terms pages", null);
                return;
            }
            // Already agreed on this device: closes at once with code 0 and an empty flags map,
            // showing nothing.
            if (SessionDataManager.isAgreeTermsOfService(activity, playerID)) {
                listener.onClosed(0, "already agreed", new HashMap<>());
                return;
            }
            // Theme used by both dialogs.
            int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
            if ("KR".equals(session.getCountryCode())) {
                // The location-service page is optional; an absent URL is passed on as an empty
                // string.
                String lbsUrl = session.getUrl("lbsUrl");
                final TermsOfServiceKrDialog dialog = new TermsOfServiceKrDialog(activity, termsUrl, personalUrl,
                        lbsUrl == null ? "" : lbsUrl, theme);
                // The outcome is settled when the dialog goes away: without agreement, onClosed
                // gets ERROR_USER_CANCELLED and null flags.
                dialog.setOnDismissListener(d -> {
                    if (!dialog.isAgree()) {
                        listener.onClosed(ERROR_USER_CANCELLED, "user cancelled", null);
                        return;
                    }
                    // A checkbox that cannot be found counts as unticked, so the push flag is then
                    // false.
                    CheckBox push = dialog.findViewById(Utils.getViewId(activity, "nm_toskr_select_push_checkbox"));
                    Map<String, Boolean> flags = new HashMap<>();
                    flags.put(FLAG_PUSH_KR, push != null && push.isChecked());
                    listener.onClosed(0, "", flags);
                });
                dialog.show();
            } else {
                final TermsOfServiceDialog dialog = new TermsOfServiceDialog(activity, termsUrl, personalUrl, TERMS_OF_SERVICE, theme);
                dialog.setOnDismissListener(d -> {
                    // Both the terms and the personal-information choices must be selected; if
                    // either is missing, the result is cancelled.
                    if (dialog.isSelectedTermsOfService && dialog.isSelectedPersonal) {
                        listener.onClosed(0, "", new HashMap<>());
                    } else {
                        listener.onClosed(ERROR_USER_CANCELLED, "user cancelled", null);
                    }
                });
                dialog.show();
            }
            // Reported after show() in either branch.
            listener.onOpened();
        });
    }

    /**
     * Stores the first push consent the player gave in the terms: at the platform for a signed-in
     * player, else on this device until the player signs in.
     */
    public static void setInitialPushAllow(Boolean allow, Activity activity, Push.SetAllowPushNotificationListener listener) {
        SessionImpl session = SessionImpl.getInstance();
        // With no session or player, nothing happens and the listener is never called.
        if (session == null || session.getPlayerID() == null) {
            return;
        }
        // The single choice from the terms sets notice; game is always sent ON and night notice
        // OFF.
        Push.AllowPushNotification notice = allow ? Push.AllowPushNotification.ON : Push.AllowPushNotification.OFF;
        // A non-empty game token means a signed-in player, so the choice goes to the platform now.
        if (session.getGameToken() != null && !session.getGameToken().isEmpty()) {
            Push.setAllowPushNotification(notice, Push.AllowPushNotification.ON, Push.AllowPushNotification.OFF,
                    listener != null ? listener : result -> { });
        } else {
            // Not signed in yet, so the choice is saved as a flag: allow true gives flagOf(true,
            // true, false) = 1000110. sendSavedConsent later decodes it with isOn and sends it.
            new PushDataManager(session.getContext()).savePushAllowFlag(session.getPlayerID(),
                    PushDataManager.flagOf(allow, true, false));
        }
    }
}
