package com.zalvovan.uiview;

import java.util.Map;

/** Hears the terms-of-service view: opened, closed with the player's choices, or failed. */
public interface TermsListener {
    void onOpened();

    void onFailed(int code, String message, Object data);

    void onClosed(int code, String message, Map<String, Boolean> flags);
}
