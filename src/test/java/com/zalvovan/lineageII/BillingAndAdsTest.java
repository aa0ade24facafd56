/*
 * Tests the game's billing bridge and its marketing bridges under Robolectric. Results are read
 * either from the native callbacks the bridges record in NativeCalls or from the lines the SDKs
 * log to ShadowLog. The Platform rule clears that record before each test. PaidStore's static
 * switch decides whether a purchase is paid, so the After method must turn it off again for the
 * next test. Several assertions look up callbacks by index, so they depend on the exact order in
 * which the bridge calls back.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;

import net.zalvovan.m.billing.raven.refer.PaidStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "marker.billing.ads")
public class BillingAndAdsTest {
    /**
     * A verify payload holding itemId and transactionId; a paid purchase reports both, plus the
     * payload itself as an escaped string in verifyData.
     */
    private static final String VERIFY = "{\"itemId\":\"gem100\",\"transactionId\":\"T1\"}";
    @Rule
    public Platform platform = new Platform();

    @After
    public void unpaid() {
        // PaidStore.pay is static and outlives the test, so it is reset here or a paid state would
        // leak into the next test.
        PaidStore.pay(false);
    }

    /**
     * The messages logged under one tag, in logging order.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void purchaseIsUnpaidUnlessTheTestPays() {
        GameActivity game = platform.startGame();
        // Creates the IAP object before the first Purchase.
        ZalvovanSIAP.CreateIAP("real", false);
        ZalvovanSIAP.Purchase(game, "trade", "site", VERIFY);
        // An unpaid purchase answers with the failure code the test expects, "not paid", false and
        // an empty transaction list.
        assertTrue(NativeCalls.all().contains("ZalvovanSIAP.OnPurchase(7, 0, not paid, false, )"));
        ZalvovanSIAP.GetRemainTransactions(game);
        assertTrue(NativeCalls.all().contains("ZalvovanSIAP.OnGetRemainTransactions()"));

        // Clearing the record after turning payment on makes get(0) the first callback of the paid
        // run.
        PaidStore.pay(true);
        NativeCalls.clear();
        ZalvovanSIAP.Purchase(game, "trade", "site", VERIFY);
        // The transaction list holds transactionId and itemId taken from VERIFY and the whole
        // payload as a JSON string, which is why it is escaped twice.
        assertEquals("ZalvovanSIAP.OnPurchase(0, 0, , true, [{\"transactionId\":\"T1\",\"itemId\":\"gem100\",\"verifyData\":"
                + "\"{\\\"itemId\\\":\\\"gem100\\\",\\\"transactionId\\\":\\\"T1\\\"}\"}])", NativeCalls.all().get(0));
        ZalvovanSIAP.GetRemainTransactions(game);
        // T1 stays listed as remaining until it is consumed.
        assertTrue(NativeCalls.all().get(1).startsWith("ZalvovanSIAP.OnGetRemainTransactions([{\"transactionId\":\"T1\""));
        ZalvovanSIAP.ConsumeItems(game, false, "{\"transactionIds\":[\"T1\"]}");
        assertEquals("ZalvovanSIAP.OnConsumeItems(0, , true)", NativeCalls.all().get(2));
        // The empty object names no transaction. Index 3 being the remain call shows this call
        // added no callback.
        ZalvovanSIAP.ConsumeItems(game, false, "{}");
        ZalvovanSIAP.GetRemainTransactions(game);
        // The list is empty again because T1 was consumed at index 2.
        assertEquals("ZalvovanSIAP.OnGetRemainTransactions()", NativeCalls.all().get(3));
    }

    @Test
    public void unreadableVerifyDataSendsNothingAndTheStoreListsItsItems() {
        GameActivity game = platform.startGame();
        // When the verify data cannot be parsed as JSON, Purchase sends no callback at all, not
        // even a failure.
        ZalvovanSIAP.Purchase(game, "trade", "site", "not json");
        assertTrue(NativeCalls.all().isEmpty());
        ZalvovanSIAP.SkuList(game, "", "", "lineage2");
        // Each SKU is reported with its formatted price, the raw amount and the currency code.
        assertEquals("ZalvovanSIAP.OnSkuList(0, , gem100, ₩1,200, 1200, KRW)", NativeCalls.all().get(0));
        ZalvovanSIAP.AntiFraud(game, "account", "char", "name", "10");
        assertTrue(NativeCalls.all().contains("ZalvovanSIAP.OnAntiFraud(0, no fraud)"));
    }

    private static String logged() {
        return ShadowLog.getLogs().stream().map(l -> l.tag + " " + l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void facebookLogsBothLevelEventsAndNoneForAnUnlistedEpisode() {
        // Android starts the SDK's provider with the app, as facebook-core's manifest declares it.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.zalvovan.lineageII.FacebookInitProvider");
        // Debug mode plus APP_EVENTS logging make the SDK log every created event under
        // "FacebookSDK.AppEvents", which is how the test sees them.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        platform.createSession();
        // Drops log lines from session startup, so only the two calls below count.
        ShadowLog.clear();
        ZalvovanS.LevelUp(60);
        ZalvovanS.EpisodeClear(2, 5);
        // Keeps only the "Created app event" lines and pulls out the _eventName value with a
        // regex.
        List<String> events = logs("FacebookSDK.AppEvents").stream().filter(m -> m.startsWith("Created app event"))
                .map(m -> m.replaceAll(".*\"_eventName\":\"([^\"]+)\".*", "$1")).collect(Collectors.toList());
        // LevelUp(60) yields exactly these two events in this order, and EpisodeClear(2, 5) yields
        // none.
        assertEquals(List.of("fb_mobile_character_level", "lv60"), events);
    }

    @Test
    public void marketingBridgesReachTheirSdks() {
        GameActivity game = platform.startGame();
        // The empty prefix and loopback host keep AppsFlyer's requests on this machine.
        AppsFlyerLib.getInstance().setHost("", "127.0.0.1");
        Appsflyer.Initialize(game, "dev-key", true);
        Appsflyer.SetCUID(game, "C1");
        Appsflyer.SendLevelUp("C1", 530);
        Appsflyer.SendLevelUp("C1", 531);
        // Waits until level 530 is sent, so the absence of 531 checked next is judged only after
        // the SDK had time to send.
        Platform.await(() -> logged().contains("sendTrackingWithEvent: level_achieved_530"));
        assertTrue(!logged().contains("level_achieved_531") && !logged().contains("level_achieved_5310"));

        // Singular's events are checked through the lines it logs under "Singular".
        Singuler.Initialize(game, "api-key", "secret");
        Singuler.SendEpisodeClear("P1", 2, 3);
        Singuler.SendPurchaseEvent("P1", "gem100", 1.5, "USD", "O9");
        List<String> singular = logs("Singular");
        // The list itself is the failure message, so a failing run shows what was logged.
        assertTrue(singular.toString(), singular.stream().anyMatch(m -> m.startsWith("event episode_2_3_clear {")));
        assertTrue(singular.toString(), singular.stream().anyMatch(m -> m.startsWith("event purchase ")
                && m.contains("\"product_id\":\"gem100\"") && m.contains("\"price\":1.5") && m.contains("\"order_id\":\"O9\"")));

        KakaoAd.Initialize(game, "track-1");
        // The total price is quantity times price: 3 × 1.5 = 4.5, with total_quantity 3.
        KakaoAd.SendPurchase("gem100", 3, 1.5, "USD");
        assertTrue(logs("KakaoAdTracker").stream().anyMatch(m -> m.contains("name=gem100,USD, quantity=3, price=1.5")
                && m.contains("currency=USD, total_price=4.5, total_quantity=3")));

        GoogleAnalytics.Initialize(game, "UA-1", 30);
        GoogleAnalytics.Send("shop", "buy", "gem100", 3);
        // The sent hit names the tracking id given to Initialize, along with the action and value
        // passed to Send.
        assertTrue(logs("GoogleAnalytics").stream().anyMatch(m -> m.startsWith("send UA-1")
                && m.contains("action=buy") && m.contains("value=3")));
    }
}
