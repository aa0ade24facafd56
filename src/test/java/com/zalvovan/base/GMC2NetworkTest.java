/*
 * Tests GMC2Network's constants request against the Platform rule's HTTP server. getConstants
 * blocks until the callback fills its answer array, and lastPath reads the newest request line the
 * server recorded. The first test checks the default path, its query and the checksum. The second
 * checks that a coreGmc2Path setting in PlatformDetails replaces the path template, and that an
 * empty setting falls back to the default.
 */
package com.zalvovan.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvovan.Result;
import com.zalvovan.lineageII.Platform;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GMC2NetworkTest {
    @Rule
    public Platform platform = new Platform();

    private final PlatformDetails.Configuration game = new PlatformDetails.Configuration("lineage2", "4.10.0", "ko_KR", "lineage2");

    private Object[] getConstants() {
        Object[] answer = new Object[3];
        // The callback stores the result, code and data in slots 0 to 2, but Platform.await waits
        // only for the result slot.
        GMC2Network.Companion.getConstants(platform.server.url(), game, "sum", (result, code, message, data) -> {
            answer[0] = result;
            answer[1] = code;
            answer[2] = data;
            return kotlin.Unit.INSTANCE;
        });
        Platform.await(() -> answer[0] != null);
        return answer;
    }

    private String lastPath() {
        return platform.server.requests().get(platform.server.requests().size() - 1);
    }

    @Test
    public void returnsTheConstantsOfTheStandIn() {
        Object[] answer = getConstants();
        assertTrue(((Result) answer[0]).isSuccess());
        assertEquals(0, answer[1]);
        assertEquals(platform.server.url() + "/auth", ((JSONObject) answer[2]).optString("authUrl"));
        assertTrue(lastPath(), lastPath().startsWith("GET /gmc2/v4/constants/lineage2/versions/4.10.0?localeCode=ko_KR&timezone="));
        assertTrue(lastPath(), lastPath().endsWith("&checksum=sum"));
    }

    @Test
    public void honoursACoreGmc2PathOverrideAndFallsBackOnAnEmptyOne() throws Exception {
        // The template's {serviceCode} and {version} are filled with lineage2 and 4.10.0; the
        // server has nothing at that path, so the result carries detail code 404.
        PlatformDetails.set(new JSONObject().put("coreGmc2Path", "/gmc3/{serviceCode}/{version}"));
        Object[] answer = getConstants();
        assertTrue(lastPath(), lastPath().startsWith("GET /gmc3/lineage2/4.10.0?"));
        assertEquals(404, ((Result) answer[0]).getDetailCode());

        PlatformDetails.set(new JSONObject().put("coreGmc2Path", ""));
        assertTrue(((Result) getConstants()[0]).isSuccess());
    }
}
