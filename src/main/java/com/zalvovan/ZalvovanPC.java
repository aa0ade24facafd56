/*
 * Starts sign-in for the ZalvovanPC channel and relays the outcome to a caller-supplied listener.
 * authenticate needs an Activity held by ActivityManager; without one it reports a failure at
 * once. Otherwise it hands ZalvovanPCImpl a wrapping listener, which logs the response and
 * re-posts it to that Activity's UI thread. Each call and its callback are logged through
 * Log.APICalled and Log.APICallback.
 */
package com.zalvovan;

import android.app.Activity;

import com.zalvovan.core.ActivityManager;
import com.zalvovan.netmarblepc.ZalvovanPCImpl;

/**
 * Public entry point for the ZalvovanPC channel. Results come back through AuthenticateListener
 * rather than a return value.
 */
public class ZalvovanPC {

    private static final String TAG = ZalvovanPC.class.getName();

    public static final String CHANNEL_NAME = "ZalvovanPC";         /**< Channel name */
    public static final String VERSION = "4.10.0.1.1";          /**< SDK version */

    public static final int DIFFERENT_CI = 0x9001;    /**< Error(DIFFERENT_CI) */

    /**
     * Callback for authenticate. When no Activity is available, playerID and publicToken arrive as
     * null.
     */
    public interface AuthenticateListener {
        void onAuthenticated(Result result, String playerID, String publicToken);
    }

    /**
     * Users sign in and receive a token to identify the playerID and other users.<br>
     * @param listener {@link AuthenticateListener}
     */
    public static void
    authenticate(final AuthenticateListener listener) {
        // Parameter summary used only for the entry log lines below.
        String params = "" +
                        "Parameters\n" +
                        "listener : " + listener;

        Log.APICalled("void ZalvovanPC.authenticate()", params);
        Log.d(TAG, params);

        // The Activity is read once here and captured by the wrapper, so the result is posted to
        // the UI thread of the Activity current at call time, not at completion.
        final Activity activity = ActivityManager.getInstance().getActivity();
        if (activity == null) {
            Log.e(TAG, "Session.createSession(Activity activity) not called");

            // Without an Activity, the listener is invoked synchronously on the calling thread
            // with code 196610 and is not posted to the UI thread.
            final Result result = new Result(196610, "Activity is null");
            String authenticationResponse = result.toString();

            Log.d(TAG, "authenticate_callback " + authenticationResponse);
            Log.APICallback("void ZalvovanPC.authenticate()", authenticationResponse);

            if (listener != null) {
                listener.onAuthenticated(result, null, null);
            }
        }
        else {
            // The wrapper logs every response even when listener is null, then posts to the UI
            // thread, so the caller's listener runs there whatever thread ZalvovanPCImpl calls
            // back on.
            AuthenticateListener uiThreadListener = new AuthenticateListener() {
                @Override
                public void onAuthenticated(final Result result, final String playerID, final String publicToken) {
                    String authenticationResponse =
                            result + "\n" +
                            "playerID : " + playerID + "\n" +
                            "publicToken : " + publicToken;

                    Log.d(TAG, "authenticate_callback " + authenticationResponse);
                    Log.APICallback("void ZalvovanPC.authenticate()", authenticationResponse);

                    if (listener != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAuthenticated(result, playerID, publicToken);
                            }
                        });
                    }
                }
            };

            ZalvovanPCImpl.getInstance().authenticate(uiThreadListener);
        }
    }
}
