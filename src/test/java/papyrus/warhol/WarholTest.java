/*
 * Exercises the Warhol image loader under Robolectric's native graphics, so bitmaps really decode
 * and pixels can be read. Each test first calls Warhol.init on the test's application, usually
 * with a TribDiskCache, and then puts an image somewhere: behind a loopback HttpServer, behind a
 * raw socket server, in a file, or straight into the cache folder. It then loads that image into a
 * new ImageView and waits in shown until a BitmapDrawable appears. cachedFile gives the path where
 * a URL's download is expected in the cache, so tests can both seed it and check it. png makes a
 * solid-red PNG of any size, and serve answers both GET and HEAD for it.
 */
package papyrus.warhol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.pk.AppDriver;
import com.pk.data.cache.TribDiskCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Images from a URL or a file reach their views, through the disk cache for a URL. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarholTest {

    @Test
    public void loadsUrlIntoViewAndCachesFile() throws Exception {
        // An 8 x 6 red PNG; the cached file's length must equal this array's length, so the cache
        // is expected to keep the download byte for byte.
        final byte[] bytes = png(8, 6);
        HttpServer server = serve(bytes);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric gives each test a new application, so each test calls init again before
            // any load.
            Warhol.init(app).diskCache(new TribDiskCache(app));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/red.png";
            ImageView view = new ImageView(app);

            Warhol.load(url).into(view);

            Bitmap shown = shown(view);
            assertEquals(8, shown.getWidth());
            // Pixel (3, 3) lies inside the 8 x 6 image, so a red pixel shows real decoded content
            // rather than a placeholder of the right size.
            assertEquals(Color.RED, shown.getPixel(3, 3));
            File cached = cachedFile(app, url);
            assertTrue(cached.exists());
            assertEquals(bytes.length, cached.length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFileThatDoesNotDecodeShowsTheErrorImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Warhol.init(app);
        File file = new File(app.getFilesDir(), "note.txt");
        Files.write(file.toPath(), "not an image".getBytes());
        ImageView view = new ImageView(app);

        Warhol.load(file).error(com.pk.R.drawable.ico_empty_article).into(view);
        // 160 is the width this test expects of the error drawable, which tells it apart from any
        // decoded file.
        assertEquals(160, shown(view).getWidth());
    }

    @Test
    public void aRotatedPhotoIsTurnedFromItsFileAndFromTheDiskCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Warhol.init(app).diskCache(new TribDiskCache(app));
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The pixels are left blank because only the width after the orientation is applied
            // matters.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // A 90-degree orientation swaps width and height, so a turned 8 x 6 image shows 6 pixels
        // wide, and an unturned one would show 8.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Nothing answers at this url, so its copy in the cache is what loads.
        String url = "http://127.0.0.1:1/photo.jpg";
        // Nothing listens on loopback port 1, so this url can only load through the cache copy
        // seeded here.
        Files.copy(photo.toPath(), cachedFile(app, url).toPath());

        ImageView fromFile = new ImageView(app);
        Warhol.load(photo).into(fromFile);
        assertEquals(6, shown(fromFile).getWidth());
        ImageView fromCache = new ImageView(app);
        Warhol.load(url).into(fromCache);
        assertEquals(6, shown(fromCache).getWidth());
    }

    @Test
    public void aCachedFileThatDoesNotDecodeIsFetchedAgainNextTime() throws Exception {
        HttpServer server = serve(png(8, 6));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Warhol.init(app).diskCache(new TribDiskCache(app));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/red.png";
            // Bytes that don't decode are seeded in the cache. The first load must show the error
            // image (width 160), and the second must show the fetched 8-pixel-wide image, which
            // means the bad cached file was not reused.
            Files.write(cachedFile(app, url).toPath(), "cut".getBytes());

            ImageView first = new ImageView(app);
            Warhol.load(url).error(com.pk.R.drawable.ico_empty_article).into(first);
            assertEquals(160, shown(first).getWidth());
            ImageView second = new ImageView(app);
            Warhol.load(url).error(com.pk.R.drawable.ico_empty_article).into(second);
            assertEquals(8, shown(second).getWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRelativeRedirectLoadsItsTarget() throws Exception {
        HttpServer server = serve(png(8, 6));
        server.createContext("/moved", exchange -> {
            // A relative Location; the loader has to resolve it against the request's url to reach
            // /red.png on the same server.
            exchange.getResponseHeaders().add("Location", "/red.png");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            Warhol.init(app).diskCache(new TribDiskCache(app));
            ImageView view = new ImageView(app);

            Warhol.load("http://127.0.0.1:" + server.getAddress().getPort() + "/moved").into(view);
            assertEquals(Color.RED, shown(view).getPixel(3, 3));
        } finally {
            server.stop(0);
        }
    }

    /** A view of 100 x 100 pixels on a screen of three pixels to the dp gets a 400-pixel image at half size. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void aViewsSizeInPixelsPicksTheSampleSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Warhol.init(app);
        File file = new File(app.getFilesDir(), "big.png");
        Files.write(file.toPath(), png(400, 400));
        ImageView view = new ImageView(app);
        // 100 px is the view's minimum size. A shown width of 200 on the 400-pixel file means a
        // sample size of 2, not 4, which would give 100.
        view.setMinimumWidth(100);
        view.setMinimumHeight(100);

        Warhol.load(file).into(view);
        assertEquals(200, shown(view).getWidth());
    }

    /** The image is followed by padding, so neither decode (the second one copying to the cache) reads to the end. */
    @Test
    public void eachDownloadClosesItsConnection() throws Exception {
        // The PNG is padded with zeros to 1 MiB, so a decoder stops well before the end of the
        // body and data is left unread on the socket.
        byte[] image = Arrays.copyOf(png(8, 6), 1 << 20);
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        List<BufferedReader> requests = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    socket.setSoTimeout(3000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // The request line decides whether a body follows, and the loop below skips
                    // the headers up to the blank line.
                    boolean head = in.readLine().startsWith("HEAD");
                    while (!in.readLine().isEmpty()) {
                    }
                    // Each request's reader is kept so the test can later check that the client
                    // closed its end. read() then returns -1; if the connection stays open, the 3
                    // s timeout makes read throw instead.
                    requests.add(in);
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + image.length + "\r\n\r\n").getBytes());
                    if (!head) out.write(image);
                    out.flush();
                }
            } catch (IOException ignored) {
            }
        }).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Warhol.init(app).diskCache(new TribDiskCache(app));
            ImageView view = new ImageView(app);

            Warhol.load("http://127.0.0.1:" + server.getLocalPort() + "/red.png").into(view);
            assertEquals(8, shown(view).getWidth());
            // One load is expected to make exactly three requests, and each of them is checked
            // below.
            assertEquals(3, requests.size());
            for (BufferedReader request : requests) {
                assertEquals("connection closed", -1, request.read());
            }
        } finally {
            // Closing the server socket makes accept throw, which ends the serving thread through
            // the ignored IOException.
            server.close();
        }
    }

    private static byte[] png(int width, int height) {
        Bitmap red = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(red).drawColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here.
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Serves the image at /red.png, headers alone to a HEAD. */
    private static HttpServer serve(byte[] bytes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/red.png", exchange -> {
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            // A length of -1 sends headers only, so a HEAD gets no body, while a GET gets the
            // fixed length.
            exchange.sendResponseHeaders(200, head ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        return server;
    }

    /** Where the disk cache keeps the download of url. */
    private static File cachedFile(Application app, String url) {
        // The tests both seed and check files at this path (the url's hashCode in hex under
        // files/images), so it has to match the disk cache's own naming.
        return new File(app.getFilesDir(), "images/" + Integer.toHexString(url.hashCode()));
    }

    /** Waits for the view to show a bitmap and returns it. */
    private static Bitmap shown(ImageView view) {
        // The wait's result is not checked. If no bitmap arrives within 10 s, the cast or
        // getBitmap below throws, and that fails the test.
        AppDriver.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable, 10000);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
