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
 * its body holds.
 */
public class NetworkHelper {
    public static final int CONVERTER_JSON_OBJECT = 1;
    public static final int ERROR_BAD_JSON = 196613;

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
