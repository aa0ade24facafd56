package com.zalvovan;

import com.zalvovan.emailauth.Executor;
import com.zalvovan.emailauth.Request;

/** Email sign-in: runs a request's page on the current activity and answers its callback. */
public class EmailAuth {
    public static void execute(Request request) {
        new Executor(request).execute();
    }
}
