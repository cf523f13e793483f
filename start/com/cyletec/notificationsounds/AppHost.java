package com.cyletec.notificationsounds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletec.notificationsounds.model.Category;
import com.cyletec.notificationsounds.model.Sound;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import stubs.SampleServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host gives the app here, for the start and the tests alike: the stand-in server on the
 * sample folder, behind the app's two hosts through Java's proxy settings (http and https), its
 * certificate as the default trust store (Robolectric's Conscrypt takes its trust from the JDK's
 * default trust manager, which reads javax.net.ssl.trustStore), and, since Robolectric's
 * MediaPlayer must be told of each data source, the media info of every sound that the server
 * lists, measured from its file as a device's player would.
 */
public class AppHost {
    private static final File KEYSTORE = new File("stubs/server/stubs/promoapps.p12");
    private static final String PASSWORD = "stand-in";
    private static SampleServer server;

    public static void start() throws Exception {
        if (server == null) {
            server = new SampleServer(new File("stubs/sample"), KEYSTORE, PASSWORD);
        }
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("http.proxyHost", loopback);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", loopback);
        System.setProperty("https.proxyPort", String.valueOf(server.getHttpsProxyPort()));
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        URL list = new URL("http://sounds-api.example/apps/ringtoneclones/christmas/christmassounds.php?lang=en");
        try (InputStreamReader reader = new InputStreamReader(list.openStream(), "UTF-8")) {
            for (Category category : new Gson().fromJson(reader, Category[].class)) {
                for (Sound sound : category.getSounds()) {
                    AudioInputStream audio = AudioSystem.getAudioInputStream(new URL(sound.getUrl()));
                    int duration = (int) (audio.getFrameLength() * 1000 / audio.getFormat().getFrameRate());
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getUrl()),
                            new ShadowMediaPlayer.MediaInfo(duration, 0));
                }
            }
        }
    }

    public static void stop() {
        server.stop();
        server = null;
    }

    /**
     * Runs what the app posted to the main thread until the condition holds, for 10 s at most. The
     * clock moves on 50 ms a round, so that delayed messages, such as Picasso's, come too.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The texts that a view shows, in order, with "(image)" for each image that it shows.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            texts.add("(image)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
