/*
 * STAND-IN for the app's update server (Preferences.RND_ENDPOINT), which cannot be had here.
 * A small HTTP server on this machine: a POST with deviceID and apkType registers the device and
 * is answered {"status":"success","key":"<key>"} with a random key made for that device (printed
 * as "device <id> key <key>", as the provider would see it); a POST without a device ID is
 * answered {"status":"error"}. GET dl/lge/<package>/update.apk serves that file from its folder,
 * anything else is answered 404.
 *
 * Run: java stubs/update-server/updateserver/UpdateServer.java [port] [folder]
 * (port 8480 and folder stubs/update-server unless given), then start the app with
 * -Dlglitemdm.endpoint=http://127.0.0.1:<port>/
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateServer {

    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final Map<String, String> apkTypes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path folder;
    private final HttpServer server;

    public UpdateServer(int port, Path folder) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The key made for a device, or null when it never registered. */
    public String keyOf(String deviceId) {
        return keys.get(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && !path.startsWith("/dl/")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String deviceId = form.get("deviceID");
            if (deviceId == null || deviceId.isEmpty()) {
                send(exchange, 200, "{\"status\":\"error\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            apkTypes.put(deviceId, form.getOrDefault("apkType", ""));
            String key = keys.computeIfAbsent(deviceId, id -> String.format("%08x", random.nextInt()));
            System.out.println("device " + deviceId + " key " + key + " (apk type " + apkTypes.get(deviceId) + ")");
            send(exchange, 200, ("{\"status\":\"success\",\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        Path file = folder.resolve(path.substring(1)).normalize();
        if (path.startsWith("/dl/lge/") && path.endsWith("/update.apk") && file.startsWith(folder) && Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file), "application/vnd.android.package-archive");
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/update-server");
        new UpdateServer(port, folder).start();
        System.out.println("update server on http://127.0.0.1:" + port + "/ serving " + folder.toAbsolutePath().normalize() + "/dl/lge/<package>/update.apk");
    }
}
