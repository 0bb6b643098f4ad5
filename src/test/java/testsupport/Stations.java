package testsupport;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import stationserver.StationServer;

/** The station stand-in at the tests' station.url, and waiting for the app's answers. */
public final class Stations {
    private static HttpServer server;

    public static void up() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        if (server == null) {
            try {
                server = StationServer.start(URI.create(System.getProperty("station.url")).getPort(), "stubs/stationserver/stations.json");
            } catch (BindException alreadyUp) {
                // started by another test class loader of this run
            }
        }
    }

    public static void down() {
        server.stop(0);
        server = null;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until no call to the stand-in is in flight (OkHttp names its thread by the URL), then runs the answers. */
    public static void settle() throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
    }
}
