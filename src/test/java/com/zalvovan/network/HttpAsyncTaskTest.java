/*
 * Tests HttpAsyncTask against the platform server. It checks GET parameter encoding in the query
 * string, NetworkExtensionCache values sent as headers, and failure results for an HTTP 404 and a
 * refused connection. It also checks that a null header value and a second execute are rejected.
 * Because the task answers through a callback, the run helper waits for it before returning.
 */
package com.zalvovan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvovan.Result;
import com.zalvovan.cache.NetworkExtensionCache;
import com.zalvovan.lineageII.Platform;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpAsyncTaskTest {
    @Rule
    public Platform platform = new Platform();

    /**
     * Collects the callback's result and body in a two-slot array; a non-null result slot marks
     * the callback as done.
     */
    private Object[] run(HttpAsyncTask task, Map<String, String> params) {
        Object[] answer = new Object[2];
        task.execute(params, (result, body) -> {
            answer[0] = result;
            answer[1] = body;
        });
        Platform.await(() -> answer[0] != null);
        return answer;
    }

    @Test
    public void getSendsItsParametersInTheQueryStringAndTheCacheAsHeaders() {
        NetworkExtensionCache.getInstance().put("NMCharacterID", "c1");
        Map<String, String> params = new HashMap<>();
        // Both key and value are percent-encoded: "a b"="1&2" goes out as a%20b=1%262.
        params.put("a b", "1&2");
        Object[] answer = run(new HttpAsyncTask(platform.server.url() + "/gmc2/v4/constants/x/versions/1", "GET"), params);
        assertTrue(((Result) answer[0]).isSuccess());
        assertTrue(((String) answer[1]).contains("\"errorCode\":0"));
        assertEquals("GET /gmc2/v4/constants/x/versions/1?a%20b=1%262", platform.server.requests().get(0));
        assertEquals("c1", platform.server.header("NMCharacterID").get(0));
        // The cache is a shared instance, so the character id is cleared to keep it out of later
        // tests.
        NetworkExtensionCache.getInstance().put("NMCharacterID", null);
    }

    @Test
    public void reportsA404AndARefusedConnectionAsFailedResults() throws Exception {
        Object[] missing = run(new HttpAsyncTask(platform.server.url() + "/nowhere", "POST"), null);
        assertEquals(HttpAsyncTask.ERROR_HTTP_STATUS, ((Result) missing[0]).getCode());
        assertEquals(404, ((Result) missing[0]).getDetailCode());
        assertTrue(((Result) missing[0]).getMessage(), ((Result) missing[0]).getMessage().contains("nowhere"));

        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the request is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Object[] refused = run(new HttpAsyncTask("http://127.0.0.1:" + port + "/", "GET"), null);
        assertEquals(HttpAsyncTask.ERROR_CONNECTION, ((Result) refused[0]).getCode());
        assertFalse(((Result) refused[0]).isSuccess());
    }

    @Test(expected = InvalidParameterException.class)
    public void refusesAHeaderWithoutValue() {
        // A null header value throws at addHeader, before any request is made.
        new HttpAsyncTask(platform.server.url(), "GET").addHeader("Cookie", null);
    }

    @Test(expected = IllegalStateException.class)
    public void runsOnce() {
        HttpAsyncTask task = new HttpAsyncTask(platform.server.url(), "GET");
        // A task may run only once, and reusing it is expected to throw IllegalStateException.
        task.execute(null);
        task.execute(null);
    }
}
