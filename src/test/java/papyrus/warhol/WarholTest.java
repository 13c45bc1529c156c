package papyrus.warhol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.pk.data.cache.TribDiskCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** Job 31: an image from a URL reaches its view through the disk cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarholTest {

    @Test
    public void loadsUrlIntoViewAndCachesFile() throws Exception {
        Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        new Canvas(red).drawColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/red.png", exchange -> {
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Warhol.init(app).diskCache(new TribDiskCache(app));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/red.png";
            ImageView view = new ImageView(app);

            Warhol.load(url).into(view);
            long end = System.currentTimeMillis() + 10000;
            while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(8, shown.getWidth());
            assertEquals(Color.RED, shown.getPixel(3, 3));
            File cached = new File(app.getFilesDir(), "images/" + Integer.toHexString(url.hashCode()));
            assertTrue(cached.exists());
            assertEquals(bytes.length, cached.length());
        } finally {
            server.stop(0);
        }
    }
}
