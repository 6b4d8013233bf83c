// Stands in for the fan club's content server: serves <data dir>/<host>/<path> on the address the hosts file gives its hosts (127.0.0.1), ports 443 (HTTPS) and 80 (HTTP) and hands registered paths to the endpoints that do real work.
package fanclub.stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    /** Endpoints by request path, or by its first folder ("/live/") for all paths under it (any host, any method); each area adds its own here, one line each. */
    static final Map<String, HttpHandler> ENDPOINTS = new HashMap<>();
    static {
        ENDPOINTS.putAll(Accounts.endpoints());
        ENDPOINTS.putAll(Quiz.endpoints());
        ENDPOINTS.putAll(Live.endpoints());
        ENDPOINTS.putAll(Tippspiel.endpoints());
        ENDPOINTS.putAll(Social.endpoints());
    }

    private static HttpServer https, http;
    private static Path data;
    private static Accounts accounts;
    /** Holds the listeners until interrupted; found by name, so a copy of this class in another Robolectric sandbox can free the ports. */
    private static Thread owner;
    private static final String OWNER = "fanclub-content-server";

    /** Starts both listeners on dataDir; a second call with the same folder keeps the running server. */
    public static synchronized void start(Path dataDir) throws Exception {
        dataDir = dataDir.toAbsolutePath().normalize();
        if (https != null && dataDir.equals(data) && owner.isAlive()) return;
        stop();
        for (Thread other : Thread.getAllStackTraces().keySet()) {
            if (OWNER.equals(other.getName())) {
                other.interrupt();
                other.join(10000);
            }
        }
        data = dataDir;
        accounts = new Accounts(dataDir.resolve("accounts.json"));
        char[] pw = "changeit".toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(new File("stubs/tls/server.jks"), pw), pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("appsdata.example"), 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https = s;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("appsdata.example"), 80), 0);
        HttpServer[] servers = {https, http};
        for (HttpServer server : servers) {
            server.createContext("/", ContentServer::handle);
            server.start();
        }
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                for (HttpServer server : servers) server.stop(0);
            }
        }, OWNER);
        owner.setDaemon(true);
        owner.start();
    }

    public static synchronized void stop() throws InterruptedException {
        if (https != null) {
            owner.interrupt();
            owner.join();
            https = http = null;
        }
    }

    /** The sign-in stand-in's store (tests use its hooks, e.g. setMember). */
    public static Accounts accounts() {
        return accounts;
    }

    /** The data folder being served (endpoints read their plain data from it). */
    public static Path data() {
        return data;
    }

    /** The file a request names: <data dir>/<host>/<path>. */
    static Path file(HttpExchange ex) {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        return data.resolve(host).resolve(ex.getRequestURI().getPath().substring(1));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            HttpHandler endpoint = ENDPOINTS.getOrDefault(path, ENDPOINTS.get(path.replaceFirst("^(/[^/]+/).*", "$1")));
            if (endpoint != null) {
                endpoint.handle(ex);
                return;
            }
            Path file = file(ex);
            if (Files.isRegularFile(file)) {
                String type = String.valueOf(URLConnection.guessContentTypeFromName(file.getFileName().toString()));
                send(ex, 200, type.matches("text/.*|.*/(json|xml)") ? type + "; charset=utf-8" : type, Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    public static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the server until the process ends: data folder as argument, else -Dfanclub.data, else stubs/data. */
    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 0 ? args[0] : System.getProperty("fanclub.data", "stubs/data")));
    }
}
