/*
 * Forwards SDK messages to android.util.Log. Each call checks Configuration.getUseLog() at that
 * moment, so switching logging on or off applies to the very next message. Tags are prefixed so
 * that, for example, tag "API" logs as "Zalvovan.API".
 */
package com.zalvovan;

/**
 * The SDK's log: android.util.Log under the SDK's tags, silent while Configuration.setUseLog(false).
 */
public class Log {
    private static final String PREFIX = "Zalvovan.";

    private Log() {
    }

    private static boolean on() {
        return Configuration.getUseLog();
    }

    public static void v(String tag, String message) {
        // String.valueOf turns a null message into the text null before it reaches
        // android.util.Log.
        if (on()) android.util.Log.v(PREFIX + tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        if (on()) android.util.Log.d(PREFIX + tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        if (on()) android.util.Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        if (on()) android.util.Log.w(PREFIX + tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (on()) android.util.Log.e(PREFIX + tag, String.valueOf(message));
    }

    /** An SDK API was called with these arguments. */
    public static void APICalled(String api, Object... args) {
        // Logs at debug level, e.g. APICalled("signIn", 1, "x") writes "called signIn[1, x]" under
        // Zalvovan.API.
        d("API", "called " + api + java.util.Arrays.toString(args));
    }

    /** An SDK API answers its listener. */
    public static void APICallback(String api, Object... args) {
        d("API", "callback " + api + java.util.Arrays.toString(args));
    }
}
