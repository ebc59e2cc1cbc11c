/*
 * Runs WallpapersUtis' network and file helpers against a JDK HttpServer that is started before
 * each test on a free local port and stopped after it. The tests cover splitting a downloaded list
 * into lines and saving downloads into app files. They also cover decoding saved images at full
 * size or subsampled, site availability judged by status code, network detection through the
 * shadow ConnectivityManager, and toPercent.
 */
package com.brivemex.wallpapers_themes.soccer_football;

import static com.brivemex.wallpapers_themes.soccer_football.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Against an HTTP server on 127.0.0.1: /list, /image (wallpaper 7's PNG); other paths give 404. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpapersUtisTest {
    private HttpServer server;
    /**
     * This holds the scheme, host and port with no trailing slash, so a path such as /list appends
     * directly.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        // Serving img_7's own bytes lets the saved image be compared with wallpaper 7's colour.
        byte[] png;
        try (InputStream in = app().getResources().openRawResource(R.drawable.img_7)) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The body is chosen by path, and null marks every other path as a 404.
            byte[] body = path.equals("/list") ? "img_1.jpg\nimg_2.jpg\n".getBytes(StandardCharsets.UTF_8)
                    : path.equals("/image") ? png : null;
            boolean head = exchange.getRequestMethod().equals("HEAD");
            // A length of -1 tells HttpServer that no body follows, which is used for HEAD
            // requests and 404s. A length of 0 would mean chunked instead.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Writing after a -1 length is not allowed, so only a GET with a body writes.
                if (body != null && !head) out.write(body);
            }
        });
        server.start();
        // The port is only known after binding, so it is read from the server's address.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void listsTheLinesOfABodyOrNoneOnError() {
        // Each line of the body becomes one entry, and the trailing newline adds no empty item.
        assertEquals(Arrays.asList("img_1.jpg", "img_2.jpg"), WallpapersUtis.loadListFilesFromURL(base + "/list"));
        assertEquals(Collections.emptyList(), WallpapersUtis.loadListFilesFromURL(base + "/missing"));
        // A 404 and a malformed URL both give an empty list rather than null or an exception.
        assertEquals(Collections.emptyList(), WallpapersUtis.loadListFilesFromURL("not a url"));
    }

    @Test
    public void savesBodiesToAppFilesAndReadsThemBack() {
        WallpapersUtis.saveFileFromURLToInternalStorage(app(), base + "/list", "list.txt");
        assertEquals(Arrays.asList("img_1.jpg", "img_2.jpg"), WallpapersUtis.loadListFilesFromInternalStorage(app(), "list.txt"));
        // A file that was never saved also reads back as an empty list.
        assertEquals(Collections.emptyList(), WallpapersUtis.loadListFilesFromInternalStorage(app(), "none.txt"));

        WallpapersUtis.saveFileFromURLToInternalStorage(app(), base + "/image", "wallpaper_7.jpg");
        Bitmap full = WallpapersUtis.loadImageFromInternalStorage(app(), "wallpaper_7.jpg");
        assertEquals(90, full.getWidth());
        assertEquals(160, full.getHeight());
        assertEquals(TestSupport.wallpaperColor(7), full.getPixel(0, 0));
        // Sample size 2 halves each side, so 90x160 becomes 45x80.
        Bitmap half = WallpapersUtis.loadImageSampleSizeFromInternalStorage(app(), "wallpaper_7.jpg", 2);
        assertEquals(45, half.getWidth());
        assertEquals(80, half.getHeight());

        assertNull(WallpapersUtis.loadImageFromInternalStorage(app(), "none.jpg"));
        assertNull(WallpapersUtis.loadImageSampleSizeFromInternalStorage(app(), "none.jpg", 2));
        // A file that is not an image decodes to null.
        assertNull(WallpapersUtis.loadImageFromInternalStorage(app(), "list.txt"));
    }

    @Test
    public void siteIsAvailableOnlyFor200() {
        // Both checks give true only for 200. A 404 and a bad URL give false.
        assertTrue(WallpapersUtis.isSiteAvailable(base + "/list"));
        assertFalse(WallpapersUtis.isSiteAvailable(base + "/missing"));
        assertFalse(WallpapersUtis.isSiteAvailable("not a url"));
        assertTrue(WallpapersUtis.isSiteAvailable2(base + "/list"));
        assertFalse(WallpapersUtis.isSiteAvailable2(base + "/missing"));
        assertFalse(WallpapersUtis.isSiteAvailable2("not a url"));
        // Once the server is stopped the connection is refused, which also gives false.
        server.stop(0);
        assertFalse(WallpapersUtis.isSiteAvailable(base + "/list"));
    }

    @Test
    public void networkAndPercent() {
        // Robolectric starts with an active network, and clearing it makes the check false.
        assertTrue(WallpapersUtis.isNetworkAvailable(app()));
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(WallpapersUtis.isNetworkAvailable(app()));
        // 30 of 120 is 25 percent.
        assertEquals(25f, WallpapersUtis.toPercent(30, 120), 0f);
    }
}
