/*
 * Checks that there is a live activity, an "emailAuthUrl" constant and a known page for the
 * action, then opens EmailAuthDialog on the URL it builds. When any of these is missing, the
 * callback hears a failure Response at once instead. Both paths end in answer, which passes the
 * Response on to the request's callback.
 */
package com.zalvovan.emailauth;

import android.app.Activity;
import android.net.Uri;

import com.zalvovan.core.ActivityManager;
import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.emailauth.uiview.EmailAuthDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Runs an email sign-in request: EmailAuthDialog shows the page of the request's action (from the
 * constant "emailAuthUrl") over the current activity, and its Response reaches the callback.
 */
public class Executor {
    /**
     * Result code of the failure sent when the page cannot be shown; it has the same value as
     * SessionImpl.ERROR_NOT_READY.
     */
    public static final int ERROR_CANNOT_SHOW = 196609;

    public interface EmailAuthViewListener {
        void onResult(Response response);
    }

    private final Request request;

    public Executor(Request request) {
        this.request = request;
    }

    /**
     * Maps an action to its page path; any other action gives null, which execute turns into the
     * failure Response.
     */
    static String path(int action) {
        switch (action) {
            case Request.ACTION_AUTHENTICATE:
                return "/authenticate";
            case Request.ACTION_ACCOUNT_SETTING:
                return "/account";
            case Request.ACTION_RECOVERY_EMAIL_SETTING:
                return "/recovery";
            default:
                return null;
        }
    }

    public void execute() {
        Activity activity = ActivityManager.getInstance().getActivity();
        SessionImpl session = SessionImpl.getInstance();
        String base = session == null ? null : session.getUrl("emailAuthUrl");
        String path = path(request.action);
        if (activity == null || activity.isFinishing() || base == null || path == null) {
            Response failed = new Response();
            failed.resultCode = ERROR_CANNOT_SHOW;
            failed.resultMessage = "cannot show the email sign-in page";
            failed.resultData = new HashMap<>();
            answer(failed);
            return;
        }
        // A random UUID without hyphens, in upper case and 32 characters long. It is sent in the
        // URL and also handed to the dialog.
        String trackingId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ENGLISH);
        // For ACTION_AUTHENTICATE the URL is the constant plus "/authenticate", with trackingId,
        // gameCode and playerID (empty when unknown) appended as query parameters.
        String url = Uri.parse(base + path).buildUpon()
                .appendQueryParameter("trackingId", trackingId)
                .appendQueryParameter("gameCode", ConfigurationImpl.getInstance().getGameCode())
                .appendQueryParameter("playerID", session.getPlayerID() == null ? "" : session.getPlayerID())
                .build().toString();
        new EmailAuthDialog(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen, url, trackingId,
                this::answer).show();
    }

    /**
     * A request without a callback drops the Response.
     */
    private void answer(Response response) {
        if (request.callback != null) {
            request.callback.onReceived(response);
        }
    }
}
