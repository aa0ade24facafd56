package com.zalvovan.emailauth;

/** An email sign-in request: which page (action) and who hears the answer. */
public class Request {
    public static final int ACTION_AUTHENTICATE = 21;
    public static final int ACTION_ACCOUNT_SETTING = 22;
    public static final int ACTION_RECOVERY_EMAIL_SETTING = 23;

    public int action;
    public Callback callback;
}
