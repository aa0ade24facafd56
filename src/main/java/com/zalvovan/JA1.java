package com.zalvovan;

import com.zalvovan.core.SessionImpl;
import com.zalvovan.network.HttpAsyncTask;
import com.zalvovan.network.NetworkHelper;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Account transfer codes: the player registers a code and password; another device verifies
 * them and loads that player. The codes are kept by the platform's transfer service
 * ("transferUrl").
 */
public class JA1 {
    public static final int NOT_FOUND_CODE = 524289;
    public static final int INVALID_CODE_PARAM = 524290;
    public static final int INVALID_CODE_LENGTH = 524291;
    public static final int INVALID_CODE_UNUSABLE_CHAR = 524292;
    public static final int ALREADY_USED_CODE = 524296;
    /** The characters a code is made of: no 0/O or 1/I, which players mix up. */
    public static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    public static final int CODE_LENGTH = 12;
    private static final SecureRandom random = new SecureRandom();

    public interface OnGetCodeListener {
        void onGetCode(Result result, String code);
    }

    public interface OnSetCodeListener {
        void onSetCode(Result result);
    }

    public interface OnVerifyListener {
        void onVerify(Result result, JSONObject data);
    }

    public interface OnLoadListener {
        void onLoad(Result result);
    }

    /** Posts to the transfer service with the session's player; no session fails at once. */
    private static void post(String path, Map<String, String> params, final NetworkHelper.PlatformListener answer) {
        SessionImpl session = SessionImpl.getInstance();
        String url = session == null ? null : session.getUrl("transferUrl");
        if (url == null) {
            answer.onAnswer(new Result(SessionImpl.ERROR_NOT_READY, "no session"), new JSONObject());
            return;
        }
        params.put("playerID", session.getPlayerID() == null ? "" : session.getPlayerID());
        params.put("gameToken", session.getGameToken() == null ? "" : session.getGameToken());
        new HttpAsyncTask(url + path, "POST").execute(params, NetworkHelper.platformAnswer(answer));
    }

    /** The code registered for the current player; NOT_FOUND_CODE when there is none. */
    public static void requestRegisteredCode(final OnGetCodeListener listener) {
        post("/code", new HashMap<>(), (result, data) -> listener.onGetCode(result, data.optString("code")));
    }

    /** A new random code of CODE_LENGTH characters of CODE_CHARACTERS. */
    public static String generateCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
        }
        return code.toString();
    }

    /** Registers the code and password for the current player; ALREADY_USED_CODE when taken. */
    public static void registCode(String code, String password, final OnSetCodeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("password", password);
        post("/register", params, (result, data) -> listener.onSetCode(result));
    }

    /** Answers {playerID, seq, region} of the player a right code and password belong to. */
    public static void verifyCode(String code, String password, final OnVerifyListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code == null ? "" : code);
        params.put("password", password == null ? "" : password);
        post("/verify", params, listener::onVerify);
    }

    /** Makes the verified player this device's player; the next sign-in signs it in. */
    public static void loadPlayerID(int type, final String playerID, long seq, final OnLoadListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("loadPlayerID", playerID);
        params.put("seq", String.valueOf(seq));
        post("/load", params, (result, data) -> {
            if (result.isSuccess()) {
                SessionImpl.getInstance().loadPlayer(playerID);
            }
            listener.onLoad(result);
        });
    }
}
