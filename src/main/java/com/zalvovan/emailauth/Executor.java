package com.zalvovan.emailauth;

/** Runs an email sign-in request in EmailAuthDialog. */
public class Executor {
    public interface EmailAuthViewListener {
        void onResult(Response response);
    }
}
