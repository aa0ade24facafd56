/*
 * Carries an immutable outcome. Success is judged only by code, so a nonzero detail code does not
 * make a call fail.
 */
package com.zalvovan;

/**
 * The outcome of an SDK call: a code (0 is success), a detail code, the domain that produced it
 * and a message.
 */
public class Result {
    public static final int SUCCESS = 0;
    public static final String NETMARBLES_DOMAIN = "NETMARBLES_DOMAIN";

    private final int code;
    private final int detailCode;
    private final String domain;
    private final String message;

    /**
     * Uses the default domain and detail code 0, e.g. new Result(0, "") is a success.
     */
    public Result(int code, String message) {
        this(NETMARBLES_DOMAIN, code, 0, message);
    }

    public Result(String domain, int code, int detailCode, String message) {
        // Null domain and message are stored as empty strings, so the getters never return null.
        this.domain = domain == null ? "" : domain;
        this.code = code;
        this.detailCode = detailCode;
        this.message = message == null ? "" : message;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Gives, e.g., "Result{EMAILAUTH_DOMAIN, code=196614, detailCode=3, message=...}".
        return "Result{" + domain + ", code=" + code + ", detailCode=" + detailCode + ", message=" + message + "}";
    }
}
