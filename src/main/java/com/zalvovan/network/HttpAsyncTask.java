/*
 * Performs one HttpURLConnection exchange off the main thread. execute marks the task used, merges
 * NetworkExtensionCache entries with headers from addHeader, and hands request to a shared thread
 * pool; the listener then gets the Result and body on the main looper. request sends params in the
 * query for GET and DELETE and as a form body for every other method. A 2xx status gives success;
 * any other status gives ERROR_HTTP_STATUS with the error body; an exception gives
 * ERROR_CONNECTION and an empty body. addHeader only counts before execute, because headers are
 * copied then.
 */
package com.zalvovan.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zalvovan.Log;
import com.zalvovan.Result;
import com.zalvovan.cache.NetworkExtensionCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request of the SDK, run on a background thread and answered on the main thread.
 * A task runs once. GET sends its parameters in the query string; POST and PUT send them as a
 * form body. Entries of {@link NetworkExtensionCache} go out as request headers.
 */
public class HttpAsyncTask {
    private static final String TAG = "HttpAsyncTask";
    /** The server answered with a status outside 2xx; the detail code is that status. */
    public static final int ERROR_HTTP_STATUS = 196611;
    /** The request could not be sent: bad URL, refused or broken connection. */
    public static final int ERROR_CONNECTION = 196612;
    /**
     * Applies to the connect and to each read separately.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Shared by all tasks. A cached pool starts a new thread when none is idle, so requests never
     * wait in a queue.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface HttpAsyncTaskListener {
        void onReceive(Result result, String body);
    }

    private final String url;
    private final String method;
    /**
     * Keeps the order headers were added. Adding a name again replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean executed;

    public HttpAsyncTask(String url, String method) {
        this.url = url;
        // null means GET. Upper-casing lets "post" match the GET/DELETE check and
        // setRequestMethod.
        this.method = method == null ? "GET" : method.toUpperCase();
    }

    /** Throws InvalidParameterException for a missing name or value. */
    public void addHeader(String name, String value) {
        // An empty value is accepted; only a null value or a null or empty name is rejected.
        if (name == null || name.isEmpty() || value == null) {
            throw new InvalidParameterException("header " + name + " has no value");
        }
        headers.put(name, value);
    }

    public void execute(HttpAsyncTaskListener listener) {
        // With no params, encode returns "", so nothing is added to the URL or written as a body.
        execute(null, listener);
    }

    /** Throws IllegalStateException when this task was already executed. */
    public synchronized void execute(final Map<String, String> params, final HttpAsyncTaskListener listener) {
        // synchronized so two threads calling at the same moment cannot both pass this check.
        if (executed) {
            throw new IllegalStateException("HttpAsyncTask already executed: " + url);
        }
        executed = true;
        // Snapshot taken now: later addHeader calls or cache changes are not sent. Own headers are
        // added last and win over a cache entry with the same name.
        final Map<String, String> sent = new LinkedHashMap<>(NetworkExtensionCache.getInstance().getAll());
        sent.putAll(headers);
        // Built on the main looper, so the listener runs on the main thread whatever thread called
        // execute.
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A one-slot array lets request hand back the Result along with the body it
                // returns.
                final Result[] result = new Result[1];
                final String body = request(params, sent, result);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a listener the request is still sent and its result is
                        // discarded.
                        if (listener != null) {
                            listener.onReceive(result[0], body);
                        }
                    }
                });
            }
        });
    }

    private String request(Map<String, String> params, Map<String, String> sent, Result[] result) {
        HttpURLConnection connection = null;
        try {
            String form = encode(params);
            boolean inQuery = "GET".equals(method) || "DELETE".equals(method);
            String target = url;
            if (inQuery && !form.isEmpty()) {
                target += (url.contains("?") ? "&" : "?") + form;
            }
            Log.d(TAG, method + " " + target);
            // A malformed URL throws here and ends in ERROR_CONNECTION through the catch below.
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : sent.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A POST without params sends no body and no Content-Type.
            if (!inQuery && !form.isEmpty()) {
                connection.setDoOutput(true);
                // Set after the merged headers, so it replaces any Content-Type that came from the
                // cache or addHeader.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Sends the request if it has not gone yet, and waits for the status.
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            // getErrorStream can be null when there is no body; read then gives "".
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            // Status 404, for example, gives ERROR_HTTP_STATUS with detail 404 and the error body
            // as the message. The same body is also returned.
            result[0] = ok ? new Result(Result.SUCCESS, "")
                    : new Result(Result.NETMARBLES_DOMAIN, ERROR_HTTP_STATUS, status, body);
            return body;
        } catch (IOException | IllegalArgumentException e) {
            // Timeouts land here too, since they are IOExceptions. The message is the exception's
            // text and the detail is 0.
            result[0] = new Result(Result.NETMARBLES_DOMAIN, ERROR_CONNECTION, 0, String.valueOf(e));
            return "";
        } finally {
            if (connection != null) {
                // Runs on every path, including after an exception.
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Uri.Builder percent-encodes keys and values in map order: {"a": "x y"} becomes
            // "a=x%20y".
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().getEncodedQuery();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // try-with-resources closes the stream even if a read fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }
}
