/*
 * Covers the signed-in player's common log, game logs sent to the platform server and the
 * transfer-code flow; each test signs in through the Platform rule first. Results come from native
 * callbacks waited for with Platform.awaitCall, or from the logs the platform server received. The
 * transfer test spans two players. The code and password registered by the first player are used
 * again after the session is reset and a second player signs in, and verifying them loads the
 * first player back.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.epicgames.ue4.NativeCalls;
import com.zalvovan.core.SessionImpl;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogsAndCodesTest {
    /**
     * Twelve characters, all from the alphabet that generated codes match; the 11-character
     * password passes where "short" fails.
     */
    private static final String CODE = "ABCDEFGH2345";
    private static final String PASSWORD = "secret12345";
    @Rule
    public Platform platform = new Platform();

    @Test
    public void characterIdReachesTheCommonLogUpdate() throws Exception {
        platform.signIn();
        NativeCalls.clear();
        ZalvovanS.SetCharacterId("char-7");
        String call = Platform.awaitCall("ZalvovanS.OnCommonLogUpdated(");
        // The callback's last argument is a JSON object, so the text from the first '{' up to the
        // closing ')' is parsed.
        JSONObject elements = new JSONObject(call.substring(call.indexOf('{'), call.length() - 1));
        assertEquals("char-7", elements.getString("I_NMCharacterID"));
        assertEquals(ZalvovanS.GetPlayerId(), ZalvovanS.GetCommonLog().get("I_PID"));
        // The player id and channel type stay in the common log next to the character id.
        assertEquals("100", ZalvovanS.GetCommonLog().get("I_ChannelType"));

        NativeCalls.clear();
        ZalvovanS.SetWorldId("world-3");
        String world = Platform.awaitCall("ZalvovanS.OnCommonLogUpdated(");
        assertEquals("world-3", new JSONObject(world.substring(world.indexOf('{'), world.length() - 1)).getString("I_World"));
        // The removed world is read back at once as an empty string, not as a missing key.
        ZalvovanS.RemoveWorld();
        assertEquals("", ZalvovanS.GetCommonLog().get("I_World"));
    }

    @Test
    public void gameLogReachesThePlatformWithTheElements() throws Exception {
        platform.signIn();
        HashMap<String, Object> data = new HashMap<>();
        data.put("gold", 15);
        ZalvovanS.SendGameLog(301, 2, "pc-9", data);
        // The log reaches the server asynchronously, so the test waits for a log with id 301.
        Platform.await(() -> platform.server.logs().stream().anyMatch(l -> "301".equals(l.optString("logId"))));
        for (JSONObject log : platform.server.logs()) {
            if ("301".equals(log.optString("logId"))) {
                // The description holds the game data plus the third argument stored as PCSeq; the
                // common log rides along in its own field.
                JSONObject description = new JSONObject(log.getString("description"));
                assertEquals(15, description.getInt("gold"));
                assertEquals("pc-9", description.getString("PCSeq"));
                assertEquals(ZalvovanS.GetPlayerId(), new JSONObject(log.getString("commonLog")).getString("I_PID"));
            }
        }
    }

    @Test
    public void transferCodeIsRegisteredVerifiedAndLoadedOnAnotherPlayer() {
        platform.signIn();
        String owner = ZalvovanS.GetPlayerId();
        ZalvovanS.RequestRegisteredCode();
        String generated = Platform.awaitCall("ZalvovanS.OnGetRegisteredCode(-1, ");
        // The first answer has status -1 and a freshly generated 12-character code from A–H, J–N,
        // P–Z and 2–9, which excludes I, O, 0 and 1.
        assertTrue(generated, generated.matches("ZalvovanS.OnGetRegisteredCode\\(-1, [A-HJ-NP-Z2-9]{12}\\)"));
        // The too-short password is rejected with -99 before anything is registered.
        ZalvovanS.RegisterCode(CODE, "short");
        Platform.awaitCall("ZalvovanS.OnRegisterCodeFailed(-99)");
        ZalvovanS.RegisterCode(CODE, PASSWORD);
        Platform.awaitCall("ZalvovanS.OnRegisterCodeResult(0)");
        NativeCalls.clear();
        ZalvovanS.RequestRegisteredCode();
        // Once registered, the same request answers status 0 with the chosen code.
        assertEquals("ZalvovanS.OnGetRegisteredCode(0, " + CODE + ")", Platform.awaitCall("ZalvovanS.OnGetRegisteredCode("));

        // Resetting the session makes the next signIn create another player.
        SessionImpl.getInstance().resetSession();
        NativeCalls.clear();
        platform.signIn();
        // A second player registering an existing code gets OnReRegisterCode with a new generated
        // code, not a success.
        ZalvovanS.RegisterCode(CODE, PASSWORD);
        assertTrue(Platform.awaitCall("ZalvovanS.OnReRegisterCode(").matches(".*\\([A-HJ-NP-Z2-9]{12}\\)"));

        ZalvovanS.VerifyCode(CODE, "wrong123456");
        assertEquals("ZalvovanS.OnVerifyFailed(-1)", Platform.awaitCall("ZalvovanS.OnVerifyFailed("));
        ZalvovanS.VerifyCode(CODE, PASSWORD);
        // Success names the code's owner and a sequence number, taken from the last argument.
        String verified = Platform.awaitCall("ZalvovanS.OnVerifySuccess(" + owner + ", ");
        long seq = Long.parseLong(verified.replaceAll(".*, (\\d+)\\)", "$1"));

        NativeCalls.clear();
        // Loading with the owner's id and that sequence switches the session back to the owner.
        new ZalvovanS().LoadPlayerID(0, owner, seq);
        Platform.awaitCall("ZalvovanS.OnLoadPlayerIDResult(true)");
        Platform.awaitCall("ZalvovanS.OnSignInSuccess(");
        assertEquals(owner, ZalvovanS.GetPlayerId());
    }

    @Test
    public void verifyRejectsBadCodesAndPasswordsWithTheirOwnCodes() {
        platform.signIn();
        Map<String, Integer> expected = new HashMap<>();
        // A code of the wrong length fails with -3.
        expected.put("ABC", -3);
        // The right length but an O outside the alphabet fails with -4.
        expected.put("ABCDEFGH234O", -4);
        for (Map.Entry<String, Integer> bad : expected.entrySet()) {
            NativeCalls.clear();
            ZalvovanS.VerifyCode(bad.getKey(), PASSWORD);
            assertEquals("ZalvovanS.OnVerifyFailed(" + bad.getValue() + ")", Platform.awaitCall("ZalvovanS.OnVerifyFailed("));
        }
        NativeCalls.clear();
        ZalvovanS.VerifyCode(CODE, "short");
        assertEquals("ZalvovanS.OnVerifyFailed(-99)", Platform.awaitCall("ZalvovanS.OnVerifyFailed("));
    }
}
