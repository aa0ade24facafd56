package com.zalvovan.network;

import com.zalvovan.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * An {@link HttpAsyncTask} whose answer is converted to JSON. A body that is not a JSON object
 * gives code 196613 and an empty object; a failed request keeps its Result and passes what JSON
 * its body holds. {@link #platformAnswer} reads the platform services' answers the same way.
 */
public class NetworkHelper {
    public static final int CONVERTER_JSON_OBJECT = 1;
    public static final int ERROR_BAD_JSON = 196613;

    /** Hears a platform service's answer: its Result and its resultData (empty when none). */
    public interface PlatformListener {
        void onAnswer(Result result, JSONObject data);
    }

    /**
     * A listener that reads the body as the platform's answer {errorCode, errorMessage,
     * errorDetail, resultData}; without an errorCode the request's own failure, or ERROR_BAD_JSON.
     */
    public static HttpAsyncTask.HttpAsyncTaskListener platformAnswer(final PlatformListener listener) {
        return (http, body) -> {
            JSONObject json;
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            Result result = json.has("errorCode")
                    ? new Result(Result.NETMARBLES_DOMAIN, json.optInt("errorCode"), json.optInt("errorDetail"), json.optString("errorMessage"))
                    : http.isSuccess() ? new Result(Result.NETMARBLES_DOMAIN, ERROR_BAD_JSON, 0, "no answer of the platform") : http;
            JSONObject data = json.optJSONObject("resultData");
            listener.onAnswer(result, data == null ? new JSONObject() : data);
        };
    }

    private final HttpAsyncTask task;

    public NetworkHelper(String url, String method, int converter) {
        task = new HttpAsyncTask(url, method);
    }

    public void addHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            task.addHeader(header.getKey(), header.getValue());
        }
    }

    public void execute(final Function2<? super Result, ? super JSONObject, Unit> listener) {
        task.execute(new HttpAsyncTask.HttpAsyncTaskListener() {
            @Override
            public void onReceive(Result result, String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    json = new JSONObject();
                    if (result.isSuccess()) {
                        result = new Result(Result.NETMARBLES_DOMAIN, ERROR_BAD_JSON, 0, e.getMessage());
                    }
                }
                listener.invoke(result, json);
            }
        });
    }
}
