/*
 * Posts the player's location-based-service agreement to the given URL asynchronously. A null
 * player ID, game code or token is sent as an empty string. A failed answer is only logged as a
 * warning, so callers never learn the outcome.
 */
package com.zalvovan.uiview.tos;

import com.zalvovan.Log;
import com.zalvovan.network.HttpAsyncTask;

import java.util.HashMap;
import java.util.Map;

/** Registers the location-based-service agreement at the platform. */
public class TosNetwork {
    private static final String TAG = "TosNetwork";

    public static void registerLBSAgreement(String agreementUrl, String playerID, String gameCode, String gameToken) {
        Map<String, String> params = new HashMap<>();
        params.put("playerID", playerID == null ? "" : playerID);
        params.put("gameCode", gameCode == null ? "" : gameCode);
        params.put("gameToken", gameToken == null ? "" : gameToken);
        new HttpAsyncTask(agreementUrl, "POST").execute(params, (result, body) -> {
            if (!result.isSuccess()) {
                Log.w(TAG, "LBS agreement not registered: " + result);
            }
        });
    }
}
