// Stand-in for the app's server notification feed (aacNotification-se.json), which
// notificationservice/core/NotificationService fetches: serves, on loopback only, one JSON
// notification in the feed's form (version, validFrom/validUntil as "yyyyMMdd HHmmss" UTC, title,
// message, url) for GET. Usage: java NotificationFeed.java [port] [version] (default 8733, 1);
// the feed is at http://127.0.0.1:<port>/aacNotification-se.json. Point the app at it with
// -Daac.notificationUrl=http://127.0.0.1:<port>/aacNotification-se.json.
package stubs.notifications;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class NotificationFeed {
    public static final String PATH = "/aacNotification-se.json";

    public static String feed(int version) {
        return "{\"version\":" + version + ",\"validFrom\":\"20240101 000000\",\"validUntil\":\"20991231 235959\","
                + "\"title\":\"Notice " + version + "\",\"message\":\"A notice from the local feed.\","
                + "\"url\":\"http://127.0.0.1/\"}";
    }

    public static HttpServer start(int port, int version) throws IOException {
        return start(port, feed(version));
    }

    /** Serves the given feed text as it is. */
    public static HttpServer start(int port, String feed) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            byte[] body = feed.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8733;
        int version = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        start(port, version);
        System.out.println("notification feed on http://127.0.0.1:" + port + PATH);
    }
}
