package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the sounds API (http://sounds-api.example) and the promo API
 * (https://www.promoapps.example), which can't be had here: one server on this machine that
 * computes its answers from a sample folder. The app reaches it through Java's proxy settings:
 * plain HTTP at {@link #getPort()} (http.proxyHost), and HTTPS through the CONNECT tunnel at
 * {@link #getHttpsProxyPort()} (https.proxyHost) to a TLS listener that presents the keystore's
 * certificate (self-signed, for www.promoapps.example). Each request names its host in the Host
 * header, and the URLs that it answers point at that host, with the scheme that the request came on.
 * <ul>
 * <li>/apps/ringtoneclones/christmas/christmassounds.php?lang=..: the categories, a subfolder each,
 * titled by its name, with its image.png and its audio files as the sounds, numbered in order.</li>
 * <li>/promo/getPromoInfo.php?package=..&amp;language=..: the first app of promo/ other than the
 * asking one, with the texts of its &lt;language&gt;.properties, or of en.properties.</li>
 * <li>Any other path: the file at that path below the sample folder.</li>
 * </ul>
 */
public class SampleServer {
    private static final String SOUNDS = "/apps/ringtoneclones/christmas/";
    private final File root;
    private final HttpServer server;
    private final HttpsServer httpsServer;
    private final ConnectProxy httpsProxy;

    public SampleServer(File root, File keystore, String password) throws IOException, GeneralSecurityException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        httpsServer.createContext("/", this::handle);
        httpsServer.start();
        httpsProxy = new ConnectProxy(httpsServer.getAddress());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public int getHttpsProxyPort() {
        return httpsProxy.getPort();
    }

    public void stop() {
        httpsProxy.stop();
        httpsServer.stop(0);
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String scheme = exchange instanceof HttpsExchange ? "https://" : "http://";
        String host = scheme + exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        byte[] body;
        File file = new File(root, path);
        if (path.equals(SOUNDS + "christmassounds.php")) {
            body = json(exchange, categories(host));
        } else if (path.equals("/promo/getPromoInfo.php")) {
            body = json(exchange, promo(host, query.get("package"), query.get("language")));
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            String type = URLConnection.guessContentTypeFromName(file.getName());
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] json(HttpExchange exchange, Object answer) {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        return new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static File[] sorted(File folder) {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        return files;
    }

    private List<Map<String, Object>> categories(String host) {
        List<Map<String, Object>> categories = new ArrayList<>();
        int id = 0;
        for (File folder : sorted(new File(root, SOUNDS))) {
            if (!folder.isDirectory()) {
                continue;
            }
            List<Map<String, Object>> sounds = new ArrayList<>();
            for (File file : sorted(folder)) {
                if (file.getName().matches(".*\\.(wav|mp3|ogg)")) {
                    String filename = folder.getName() + "/" + file.getName();
                    Map<String, Object> sound = new LinkedHashMap<>();
                    sound.put("id", ++id);
                    sound.put("name", file.getName().replaceFirst("\\.[^.]*$", "").replace('_', ' '));
                    sound.put("url", host + SOUNDS + filename);
                    sound.put("filename", filename);
                    sounds.add(sound);
                }
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("title", folder.getName().replace('_', ' '));
            category.put("image", host + SOUNDS + folder.getName() + "/image.png");
            category.put("sounds", sounds);
            categories.add(category);
        }
        return categories;
    }

    private Map<String, String> promo(String host, String asking, String language) throws IOException {
        for (File app : sorted(new File(root, "promo"))) {
            if (app.getName().equals(asking)) {
                continue;
            }
            File texts = new File(app, language + ".properties");
            Properties properties = new Properties();
            try (Reader reader = new InputStreamReader(new FileInputStream(texts.isFile() ? texts
                    : new File(app, "en.properties")), StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
            Map<String, String> info = new LinkedHashMap<>();
            info.put("packageName", app.getName());
            info.put("title", properties.getProperty("title"));
            info.put("description", properties.getProperty("description"));
            info.put("imageURL", host + "/promo/" + app.getName() + "/image.png");
            info.put("promoURL", "market://details?id=" + app.getName());
            return info;
        }
        return null;
    }
}
