/*
 * Drives the background downloader end to end against an in-process HTTP file server, then checks
 * the LG dual display manager and Aqua's UI-thread callback. Before each test the server starts on
 * a free loopback port and a game activity is built. DownloadService is then bound through the
 * shadow application, so StartDownload reaches a real service instance. Each download writes a
 * request list into a temporary folder, seeds a partial b.pak and waits for onDownloadFinished.
 * Results are read back from downloadStatus.txt and from the Range headers the server recorded.
 * Volatile flags set by a test make the server ignore ranges or cut b.pak short.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.lge.display.DisplayManagerHelper;
import com.sun.net.httpserver.HttpServer;
import com.zalvovan.lineageII.lge.LGDualDisplayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Background download against a small file server, the LG dual display stand-in and Aqua. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "marker.download.device")
public class DownloadAndDeviceTest {
    static {
        // Set in the static initializer, so the property is in place once the class loads, before
        // any test runs.
        System.setProperty("lge.multidisplay", "true");
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer files;
    /**
     * Synchronized because the handler adds to the list on the server's threads while the test
     * thread reads it.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    /**
     * Written by the test thread and read by the server's handler threads, hence volatile.
     */
    private volatile boolean ignoreRange, stopEarly;
    /**
     * The sizes 20000 and 30000 match the sizes written into downloadRequest.txt.
     */
    private final byte[] a = content('a', 20000);
    private final byte[] b = content('b', 30000);
    private GameActivity game;

    private static byte[] content(char c, int size) {
        byte[] data = new byte[size];
        // Cycles through seven byte values starting at c, so 'a' gives a, b, … g, a, …, and a
        // misplaced chunk changes the file.
        for (int i = 0; i < size; i++) data[i] = (byte) (c + i % 7);
        return data;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Lower-case two-digit hex per byte, giving the 32-character form used in the request
        // file.
        for (byte x : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    /** Serves a.pak (slowly) and b.pak, honouring "Range: bytes=start-end" unless told to misbehave. */
    @Before
    public void serveFiles() throws Exception {
        // Port 0 lets the system pick a free port, which the downloads read back via getAddress().
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            // The path minus its leading slash; any name other than a.pak is served b's bytes.
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] data = name.equals("a.pak") ? a : b;
            // With ignoreRange set the header is treated as absent, so the server answers 200 with
            // the whole file.
            String range = ignoreRange ? null : exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            if (range != null) {
                ranges.add(name + " " + range);
                // Only the start of "bytes=start-end" is used: "bytes=12000-30000" gives 12000,
                // and the body runs to the end of the file.
                start = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            }
            if (name.equals("a.pak")) {
                // Each a.pak response is delayed 400 ms, keeping a download in progress long
                // enough to be observed.
                try { Thread.sleep(400); } catch (InterruptedException e) { }
            }
            // With stopEarly, b.pak's last 1000 bytes are never sent.
            int end = stopEarly && name.equals("b.pak") ? data.length - 1000 : data.length;
            // A length of 0 makes HttpServer use chunked encoding with no declared size, so a
            // cut-short body still ends cleanly. For b.pak from byte 0, only 29000 of 30000 bytes
            // arrive.
            exchange.sendResponseHeaders(range == null ? 200 : 206, stopEarly ? 0 : data.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, start, end - start);
            }
        });
        files.start();
        // The activity handed to BackgroundDownload.Create in each test.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        Application app = game.getApplication();
        // As on Android, unbinding does not call onServiceDisconnected (Robolectric does by default).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Binding DownloadService from the app now returns this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        // Drops callbacks from activity startup, so a test sees only its own.
        NativeCalls.clear();
    }

    @After
    public void stopFiles() {
        files.stop(0);
    }

    private File download(String md5OfB) throws Exception {
        File sandbox = folder.newFolder();
        // Each request line is "name|name|size|md5", one per file.
        Files.write(new File(sandbox, "downloadRequest.txt").toPath(), ("a.pak|a.pak|20000|" + md5(a)
                + "\nb.pak|b.pak|30000|" + md5OfB + "\n").getBytes(StandardCharsets.UTF_8));
        // Seeds b.pak with its first 12000 bytes, so the downloader has to resume it.
        Files.write(new File(sandbox, "b.pak").toPath(), Arrays.copyOf(b, 12000));
        BackgroundDownload.Create(game);
        // The folder is passed as a path string; the status file is written beside the request
        // file.
        BackgroundDownload.StartDownload("http://127.0.0.1:" + files.getAddress().getPort(), sandbox.getPath());
        // Platform.await fails the test if onDownloadFinished has not arrived within 10 seconds.
        Platform.await(() -> NativeCalls.all().contains("BackgroundDownload.onDownloadFinished()"));
        return sandbox;
    }

    private static String status(File sandbox) throws Exception {
        return new String(Files.readAllBytes(new File(sandbox, "downloadStatus.txt").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsResumesAndChecksBothFiles() throws Exception {
        // a.pak comes whole and b.pak resumes at 12000, so 20000 + 18000 bytes arrive.
        File sandbox = download(md5(b));
        assertEquals("a.pak|Complete\nb.pak|Complete\n", status(sandbox));
        // Only b.pak had a partial file, so it made the only ranged request; a.pak was fetched
        // without a Range header.
        assertEquals(List.of("b.pak bytes=12000-30000"), ranges);
        assertTrue(Arrays.equals(b, Files.readAllBytes(new File(sandbox, "b.pak").toPath())));
        // The partial file had no status yet, so progress counts the 38000 bytes fetched in this run.
        assertTrue(NativeCalls.all().contains("BackgroundDownload.onProgressUpdate(38000)"));
    }

    @Test
    public void aWrongChecksumEndsInMismatch() throws Exception {
        // A checksum that differs from b.pak's MD5 makes b.pak end as ErrorMD5Mismatch, even
        // though all its bytes arrived.
        assertTrue(status(download("00000000000000000000000000000000")).contains("b.pak|ErrorMD5Mismatch"));
    }

    @Test
    public void aServerThatIgnoresRangeOrStopsEarlyLeavesNoBrokenFileComplete() throws Exception {
        // The server returns the whole of b.pak with status 200 despite the Range header. The file
        // still equals b, so the full body must not have been appended to the 12000-byte partial.
        ignoreRange = true;
        File sandbox = download(md5(b));
        assertEquals("a.pak|Complete\nb.pak|Complete\n", status(sandbox));
        // Byte-for-byte equality also rules out a 42000-byte file, which would result from
        // appending the full body to the partial.
        assertTrue(Arrays.equals(b, Files.readAllBytes(new File(sandbox, "b.pak").toPath())));

        stopEarly = true;
        NativeCalls.clear();
        // A b.pak body cut 1000 bytes short is reported as ErrorNetworkError instead of Complete,
        // while a.pak still completes.
        assertEquals("a.pak|Complete\nb.pak|ErrorNetworkError\n", status(download("")));
    }

    @Test
    public void inTheBackgroundProgressIsANotificationThatResumingCancels() throws Exception {
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing before the download starts makes progress appear as a notification.
        BackgroundDownload.OnPause();
        File sandbox = folder.newFolder();
        // A one-file request with three fields; the slow a.pak keeps the progress notification up
        // while the test inspects it.
        Files.write(new File(sandbox, "downloadRequest.txt").toPath(), "a.pak|a.pak|20000\n".getBytes(StandardCharsets.UTF_8));
        BackgroundDownload.Create(game);
        BackgroundDownload.StartDownload("http://127.0.0.1:" + files.getAddress().getPort(), sandbox.getPath());
        // Waits for the progress notification under PushID.
        Platform.await(() -> shadowOf(notifications).getNotification(BackgroundDownload.PushID) != null);
        Notification progress = shadowOf(notifications).getNotification(BackgroundDownload.PushID);
        assertTrue(progress.extras.getString(Notification.EXTRA_TEXT).endsWith("Download in progress."));
        // The player removes the app's task while it downloads: the cancel service clears the notification.
        List<String> started = new ArrayList<>();
        // Drains every service the application started, in order.
        for (Intent service; (service = shadowOf(game.getApplication()).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(NotificationCancelService.class.getName()));
        // Removing the task clears every notification, the progress one included, while the
        // download continues.
        Robolectric.setupService(NotificationCancelService.class).onTaskRemoved(new Intent());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        Platform.await(() -> NativeCalls.all().contains("BackgroundDownload.onDownloadFinished()"));
        // When the download finishes, a completion notification is posted again under the same id.
        assertEquals("Download Complete.", shadowOf(notifications).getNotification(BackgroundDownload.PushID)
                .extras.getString(Notification.EXTRA_TEXT));
        // Resuming clears the completion notification.
        BackgroundDownload.OnResume();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        PowerManager power = (PowerManager) game.getSystemService(Context.POWER_SERVICE);
        // The answer follows PowerManager's per-package setting, which the shadow switches on
        // next.
        assertFalse(BackgroundDownload.IsIgnoringBatteryOptimizations());
        shadowOf(power).setIgnoringBatteryOptimizations(game.getPackageName(), true);
        assertTrue(BackgroundDownload.IsIgnoringBatteryOptimizations());
    }

    @Test
    public void lgCoverDisplayReportsOnlyAfterStartAndOpensYoutubeOnIt() {
        // True here because of the system property set in the static block.
        assertTrue(LGDualDisplayManager.IsLGDualDisplayDevice());
        LGDualDisplayManager.Init(game);
        DisplayManagerHelper.setCoverDisplayState(DisplayManagerHelper.STATE_ENABLED);
        // Init alone already reports the enabled cover display as connected, yet sends no callback
        // before Start.
        assertTrue(LGDualDisplayManager.IsLGDualDisplayConnection());
        assertTrue(NativeCalls.all().isEmpty());
        LGDualDisplayManager.Start();
        // After Start, a change to the unmounted state reports the connection as false exactly
        // once.
        DisplayManagerHelper.setCoverDisplayState(DisplayManagerHelper.STATE_UNMOUNT);
        assertFalse(LGDualDisplayManager.IsLGDualDisplayConnection());
        assertEquals(List.of("LGDualDisplayManager.OnLGDualDisplayConnectionNotify(false)"), NativeCalls.all());

        DisplayManagerHelper.setCoverDisplayState(DisplayManagerHelper.STATE_ENABLED);
        LGDualDisplayManager.SetYoutubeUrl("https://127.0.0.1/channel");
        // Opens the URL set just above as an activity for result on the cover display.
        LGDualDisplayManager.OpenYoutubeWithLGDualDisplay();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("https://127.0.0.1/channel", started.intent.getDataString());
        // The launch options target display 1.
        assertEquals(1, android.app.ActivityOptions.fromBundle(started.options).getLaunchDisplayId());
    }

    @Test
    public void aquaRunsTheHandleOnTheUiThread() {
        // 0x7FFFFFFF01 is 549755813633, above Integer.MAX_VALUE, so the callback shows the full
        // 64-bit handle arriving on the UI thread.
        Aqua.RunOnUiThread(game, 0x7FFFFFFF01L);
        assertEquals(List.of("Aqua.OnRun(549755813633)"), NativeCalls.all());
    }
}
