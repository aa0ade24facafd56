/*
 * Keeps guide content in a WebView's localStorage in step with a contents list from the server.
 * requestInfo sends the stored version and guide locale. parseResponse then decides whether an
 * update applies, and for each listed entry either downloads its content and stores it through
 * setItem or removes it through removeItem. Each stored, removed or skipped entry increments
 * updatedCount and calls saveVersion. saveVersion persists the new version and locale through
 * GameGuideDataManager only once updatedCount equals totalCount. The counters and the
 * current/update version and locale pairs are shared across these asynchronous callbacks.
 */
package com.zalvovan.uiview.gameguide;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.zalvovan.Log;
import com.zalvovan.Result;
import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.core.SessionImpl;
import com.zalvovan.network.HttpAsyncTask;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameGuideContentManager {
    private static final String TAG = GameGuideContentManager.class.getName();

    /**
     * Status codes of list entries, compared case-insensitively in parseResponse; "c" and "u" both
     * cause a fresh download.
     */
    public final String CONTENT_CREATED = "c";
    public final String CONTENT_UPDATED = "u";
    public final String CONTENT_DELETED = "d";

    private WebView webView;

    /**
     * The current pair is loaded from persisted values in the constructor. updateVersion and
     * updateLocale hold what the latest response offered until saveVersion promotes them.
     */
    private long currentVersion;
    private long updateVersion;
    private String currentLocale;
    private String updateLocale;
    /**
     * totalCount is the size of the latest list and updatedCount the number of its entries
     * finished so far; saveVersion compares the two.
     */
    private int totalCount;
    private int updatedCount;

    public GameGuideContentManager(WebView webView) {
        this.webView = webView;
        this.currentVersion = GameGuideDataManager.getGameGuideVersion();
        // No update is known until parseResponse reads one from a response.
        this.updateVersion = 0;
        this.currentLocale = GameGuideDataManager.getGameGuideLocale();
        this.updateLocale = null;
    }

    public void requestInfo() {
        Log.d(TAG, "requestInfo");

        String url = SessionImpl.getInstance().getUrl("gameGuideUrl");

        // Without a base URL from the session nothing is requested and all state stays unchanged.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "GameGuideUrl is null or empty.");
            return;
        }

        String locale = ConfigurationImpl.getInstance().getLanguage();

        // Falls back to the device locale string, such as en_US, when no language is configured.
        if (TextUtils.isEmpty(locale)) {
            locale = Locale.getDefault().toString();
        }

        // With no stored guide locale, the guide is first requested in the UI locale. This also
        // guarantees that currentLocale is non-empty when parseResponse compares it.
        if (TextUtils.isEmpty(currentLocale)) {
            currentLocale = locale;
        }

        String endPoint = "/api/1/contentslist";
        url = String.format("%s%s", url, endPoint);

        Map<String, String> requestParams = new HashMap<String, String>();
        // Sends the version last promoted by saveVersion, or the persisted one from construction.
        requestParams.put("version", String.valueOf(currentVersion));
        requestParams.put("gameCode", ConfigurationImpl.getInstance().getGameCode());
        requestParams.put("locale", locale); // UI locale
        requestParams.put("guideLocale", currentLocale); // Guide locale

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(url, "GET");
        httpAsyncTask.addHeader("Accept", "application/json");
        httpAsyncTask.execute(requestParams, new HttpAsyncTask.HttpAsyncTaskListener() {
            @Override
            public void onReceive(Result result, String resultData) {
                Log.d(TAG, resultData);

                // Only a successful result reaches parseResponse; a failure is logged and leaves
                // all state as it was.
                if (result.isSuccess()) {
                    Log.d(TAG, resultData);
                    parseResponse(resultData);
                } else {
                    Log.e(TAG, "requestInfo error " + result.toString());
                }
            }
        });
    }

    private void parseResponse(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);

            // A missing errorCode counts as 0, so a response without one is treated as success.
            if (jsonObject.optInt("errorCode", 0) != 0) {
                String errorInfo = jsonObject.optString("errorInfo");
                String errorMessage = jsonObject.optString("errorMessage");
                String errorCause = jsonObject.optString("errorCause");

                StringBuilder builder = new StringBuilder();
                builder.append("RequestInfo Error");
                builder.append("errorInfo: " + errorInfo);
                builder.append("errorMessage: " + errorMessage);
                builder.append("errorCause: " + errorCause);

                Log.e(TAG, builder.toString());
            } else {
                // A missing guideLocale yields null and a missing updateVersion yields 0.
                updateLocale = jsonObject.optString("guideLocale", null);
                updateVersion = jsonObject.optLong("updateVersion", 0);

                Log.i(TAG, "CurrentLocale: " + currentLocale + ", updateLocale: " + updateLocale);
                Log.i(TAG, "CurrentVersion: " + currentVersion + ", updateVersion: " + updateVersion);

                // Without a locale in the response the list is ignored and nothing is stored.
                if (TextUtils.isEmpty(updateLocale)) {
                    Log.w(TAG, "Locale is null or empty.");
                    return;
                }

                // When the guide locale differs, the version check is skipped and the list is
                // applied whatever its version. With the same locale only a strictly newer version
                // goes on: current 5 with update 5 stops here, while update 6 continues.
                if (!currentLocale.equalsIgnoreCase(updateLocale)) {
                    /* change locale
                     * update all content files */

                } else if (updateVersion <= currentVersion) {
                    Log.i(TAG, "This is the latest version.");
                    return;
                }

                JSONArray list = jsonObject.optJSONArray("list");

                // An absent or empty list leaves totalCount and updatedCount untouched, so
                // saveVersion is not reached from this response.
                if (list != null && list.length() > 0) {
                    totalCount = list.length();
                    // The counter is reset before the loop, so entries that finish at once inside
                    // it count against the new total.
                    updatedCount = 0;

                    for (int i = 0; i < totalCount; ++i) {
                        JSONObject obj = (JSONObject)list.get(i);

                        String status = obj.optString("status");
                        String detailId = obj.optString("detailId");
                        String contentsEditorPath = obj.optString("contentsEditorPath");

                        // Entries lacking status or detailId are counted as done at once so they
                        // do not hold back the version save. For example, with 3 entries where one
                        // lacks detailId, the other two completing brings updatedCount to 3.
                        if (TextUtils.isEmpty(status) || TextUtils.isEmpty(detailId)) {
                            updatedCount++;
                            saveVersion();
                            continue;
                        }

                        // Created and updated entries are handled the same way: the content is
                        // downloaded again and overwrites the localStorage item.
                        if (status.equalsIgnoreCase(CONTENT_CREATED)) {
                            requestContentData(detailId, contentsEditorPath);
                        } else if (status.equalsIgnoreCase(CONTENT_UPDATED)) {
                            requestContentData(detailId, contentsEditorPath);
                        } else if (status.equalsIgnoreCase(CONTENT_DELETED)) {
                            deleteContentData(detailId);
                        } else {
                            Log.e(TAG, "parseResponse error: Not defined status.");
                            updatedCount++;
                            saveVersion();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty content URL is counted as done without a request. On success the body goes to
     * saveContentData; on failure only a log line is written and the entry is not counted.
     */
    private void requestContentData(final String detailId, String contentsURL) {
        Log.d(TAG, "requestContentData: " + contentsURL);

        if (TextUtils.isEmpty(contentsURL)) {
            Log.w(TAG, "contentsURL is empty. skip request");
            updatedCount++;
            saveVersion();
            return;
        }

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(contentsURL, "GET");
        httpAsyncTask.execute(new HttpAsyncTask.HttpAsyncTaskListener() {
            @Override
            public void onReceive(Result result, String resultData) {
                Log.d(TAG, resultData);

                if (result.isSuccess()) {
                    saveContentData(detailId, resultData);
                } else {
                    Log.e(TAG, "requestContentData error: " + result.toString());
                }
            }
        });
    }

    private void saveContentData(String detailId, String contentData) {
        Log.d(TAG, "saveContentData " + contentData);

        // An empty body counts as done without touching localStorage.
        if (TextUtils.isEmpty(contentData)) {
            updatedCount++;
            saveVersion();
            return;
        }

        // Removes the platform line separator and then leading and trailing whitespace from the
        // body before it is embedded in the script.
        String data = contentData.replace(System.getProperty("line.separator"), "");
        data = data.trim();

        StringBuilder builder = new StringBuilder();
        builder.append("window.localStorage.setItem(");
        // JSONObject.quote turns both values into double-quoted, escaped string literals, giving
        // for example window.localStorage.setItem("id", "text");.
        builder.append(JSONObject.quote(detailId));
        builder.append(", ");
        builder.append(JSONObject.quote(data));
        builder.append(");");

        evaluateJavascript(builder, detailId);
    }

    private void deleteContentData(String detailId) {
        Log.d(TAG, "deleteContentData " + detailId);

        StringBuilder builder = new StringBuilder();
        builder.append("window.localStorage.removeItem(");
        builder.append(JSONObject.quote(detailId));
        builder.append(");");

        // A removal is counted through the same evaluateJavascript callback as a save.
        evaluateJavascript(builder, detailId);
    }

    private void evaluateJavascript(StringBuilder builder, String detailId) {
        // The callback fires once the WebView has evaluated the script, and it counts the entry as
        // done whatever value the script returned.
        webView.evaluateJavascript(builder.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                updatedCount++;
                saveVersion();
            }
        });
    }

    private void saveVersion() {
        // Persists only when every listed entry has been counted. With totalCount 3, the first two
        // calls do nothing and the third saves. Promoting the update values to current means the
        // next requestInfo sends them.
        if (updatedCount == totalCount) {
            Log.d(TAG, "save Version: " + updateVersion + ", Locale:  " + updateLocale);

            GameGuideDataManager.setGameGuideVersion(updateVersion);
            GameGuideDataManager.setGameGuideLocale(updateLocale);

            currentVersion = updateVersion;
            currentLocale = updateLocale;
        }
    }
}
