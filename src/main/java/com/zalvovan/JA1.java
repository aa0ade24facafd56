package com.zalvovan;

import org.json.JSONObject;

/** Account transfer codes: a code and password that let another device load this player. */
public class JA1 {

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

    public static void requestRegisteredCode(OnGetCodeListener listener) {
        throw new UnsupportedOperationException("issue #6");
    }

    public static String generateCode() {
        throw new UnsupportedOperationException("issue #6");
    }

    public static void registCode(String code, String password, OnSetCodeListener listener) {
        throw new UnsupportedOperationException("issue #6");
    }

    public static void verifyCode(String code, String password, OnVerifyListener listener) {
        throw new UnsupportedOperationException("issue #6");
    }

    public static void loadPlayerID(int type, String playerID, long seq, OnLoadListener listener) {
        throw new UnsupportedOperationException("issue #6");
    }
}
