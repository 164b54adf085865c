/*
 * Stand-in servers for the app's games server and licence server, which can't be had here.
 * Both listen on loopback only, on the port of a setting (system properties standin.games.port and
 * standin.licence.port; 0, the default, takes a free port).
 * - Games server: /api/games.php serves games.json beside this file, its ${licence} replaced by the
 *   licence server's origin given at start; /update.apk serves update.apk.
 * - Licence server: /api/check.php and /key_provider.php ALWAYS refuse, whatever is sent.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class StandInServers {
    private static final Path HERE = Path.of("stubs", "standin");
    private static final byte[] REFUSAL =
        "{\"success\":false,\"message\":\"Key bị từ chối (máy chủ giấy phép thay thế)\"}".getBytes(StandardCharsets.UTF_8);

    public static HttpServer startGames(String licenceOrigin) throws IOException {
        HttpServer server = bind("standin.games.port");
        server.createContext("/api/games.php", exchange -> {
            String games = Files.readString(HERE.resolve("games.json")).replace("${licence}", licenceOrigin);
            send(exchange, 200, "application/json", games.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/update.apk", exchange ->
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(HERE.resolve("update.apk"))));
        server.start();
        return server;
    }

    public static HttpServer startLicence() throws IOException {
        HttpServer server = bind("standin.licence.port");
        HttpHandler refuse = exchange -> {
            exchange.getRequestBody().readAllBytes();
            send(exchange, 403, "application/json", REFUSAL);
        };
        server.createContext("/api/check.php", refuse);
        server.createContext("/key_provider.php", refuse);
        server.start();
        return server;
    }

    /** The server's origin, as the app's settings take it. */
    public static String origin(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static HttpServer bind(String portSetting) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger(portSetting, 0));
        return HttpServer.create(address, 0);
    }


    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
