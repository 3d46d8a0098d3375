/*
 * Checks UpdateDownloader against a local HTTP server that serves a known 10,000-byte body at
 * /app.apk and a 404 elsewhere. A good download lands in the app's files directory with the same
 * bytes and reports progress ending at 100; a missing file reports one error. download() starts
 * the task, then idles the main looper until the first end event or 10 s.
 */
package com.talvefen.sdk.update;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {

    private static final byte[] APK = new byte[10000];

    private HttpServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Byte casts wrap, so the content repeats 0..255 (i = 256 gives 0 again), and a shifted or
        // cut-short copy would not match.
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, read back later through getAddress(); a backlog
        // of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/app.apk")) {
                // Sends a Content-Length of exactly the body's 10000 bytes.
                exchange.sendResponseHeaders(200, APK.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(APK);
                }
            } else {
                // A length of -1 means no response body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void download(String path) throws InterruptedException {
        UpdateDownloader downloader = new UpdateDownloader(activity, 0, new UpdateDownloader.UpdateListener() {
            public void onProgress(int p) { progress.add(p); }
            public void onSuccess(String file) { events.add("success " + file); }
            public void onError() { events.add("error"); }
            public void onCancelled() { events.add("cancelled"); }
        });
        downloader.execute("http://127.0.0.1:" + server.getAddress().getPort() + path);
        long end = System.currentTimeMillis() + 10000;
        // Only end events go into events, so the loop stops on success, error or cancel and
        // progress alone keeps it waiting; idling the main looper lets callbacks posted there run.
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsTheFileIntoTheAppDirectoryAndReportsProgress() throws Exception {
        download("/app.apk");

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("success "));
        File file = new File(events.get(0).substring("success ".length()));
        // The parent directory must be exactly the app's files directory.
        assertEquals(activity.getFilesDir().getAbsolutePath(), file.getParent());
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        assertTrue(progress.size() > 1);
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void aMissingFileReportsAnError() throws Exception {
        download("/missing.apk");

        // Exactly one error, and no success.
        assertEquals("[error]", events.toString());
    }
}
