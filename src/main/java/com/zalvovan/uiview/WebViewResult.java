package com.zalvovan.uiview;

/** The outcome that comes with a web view event: a code, a message and the last URL shown. */
public class WebViewResult {
    private final int code;
    private final String message;
    private final String url;

    public WebViewResult(int code, String message, String url) {
        this.code = code;
        this.message = message;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
