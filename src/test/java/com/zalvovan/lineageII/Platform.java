package com.zalvovan.lineageII;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.zalvovan.base.PlatformDetails;
import com.zalvovan.core.ConfigurationImpl;
import com.zalvovan.server.PlatformServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Test rule: a fresh platform stand-in on a free port, the SDK pointed at it, the engine's record
 * cleared; and the engine's part: the game activity, waiting for native callbacks.
 */
public class Platform extends ExternalResource {
    public PlatformServer server;

    @Override
    protected void before() throws Throwable {
        server = PlatformServer.start(0);
        ConfigurationImpl.getInstance().setPlatformUrl(server.url());
        PlatformDetails.set(new org.json.JSONObject());
        NativeCalls.clear();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public GameActivity startGame() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** CreateSession on a new game activity, waiting until the session is ready. */
    public GameActivity createSession() {
        GameActivity activity = startGame();
        ZalvovanS.CreateSession(activity);
        awaitCall("ZalvovanS.OnSessionCreated()");
        await(() -> com.zalvovan.core.SessionImpl.getInstance().getPlayerID() != null);
        return activity;
    }

    /** CreateSession, then the terms agreed through their dialog and SignIn: a signed-in game. */
    public GameActivity signIn() {
        GameActivity activity = createSession();
        ZalvovanS.ShowTermsOfServiceView();
        awaitCall("ZalvovanS.OnShowViewOpened(0)");
        android.app.Dialog terms = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (String button : new String[] {"nm_tos_terms_button_layout", "nm_tos_personal_button_layout"}) {
            terms.findViewById(com.zalvovan.util.Utils.getViewId(activity, button)).performClick();
        }
        awaitCall("ZalvovanS.OnShowViewClosed(0)");
        ZalvovanS.SignIn();
        awaitCall("ZalvovanS.OnSignInSuccess(");
        return activity;
    }

    /**
     * The player submits a form of the platform's pages; answers where the page sends the web
     * view next (its redirect).
     */
    public String submitForm(String path, String form) throws java.io.IOException {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (post.getResponseCode() != 302) {
            fail(path + " answered " + post.getResponseCode());
        }
        return post.getHeaderField("Location");
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("condition not met in 10 s; native calls: " + NativeCalls.all());
    }

    /** Waits for the first native callback that starts with the prefix and answers it. */
    public static String awaitCall(String prefix) {
        String[] found = new String[1];
        await(() -> {
            for (String call : NativeCalls.all()) {
                if (call.startsWith(prefix)) {
                    found[0] = call;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
