// Stand-in for the CCRL 40/40 rating list page (rating_list_all.html) that EngineEloDatabase
// downloads: serves, on loopback only, a page in the same row layout with a few dozen engines
// and a Last-Modified header, for GET and HEAD. Usage: java CcrlRatingPage.java [port]
// (default 8731); the page is at http://127.0.0.1:<port>/ccrl/4040/rating_list_all.html.
package stubs.ccrl;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class CcrlRatingPage {
    public static final String PATH = "/ccrl/4040/rating_list_all.html";
    public static final String LAST_MODIFIED = "Mon, 01 Jan 2024 00:00:00 GMT";

    /** Rows are separated by CRLF, as the parser expects. */
    public static String page() {
        StringBuilder b = new StringBuilder("<html><body><table>\r\n");
        String[] names = {"Fairy-Max 5.0b", "Arasan 23.4", "cheng4 0.36c"};
        for (int i = 0; i < 40; i++) {
            String name = i < names.length ? names[i] : "Engine " + (i + 1);
            int elo = i == 0 ? 1950 : 3600 - i * 25;
            b.append("<tr><td><span><b><a href=\"cgi/engine_details.cgi?print=Details&eng=").append(i)
                    .append("\">").append(name).append("</a></b></span></td><td rowspan=2 class=\"number_left\"><b>")
                    .append(elo).append("</b></td></tr>\r\n");
        }
        return b.append("</table></body></html>\r\n").toString();
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            byte[] body = page().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.getResponseHeaders().add("Last-Modified", LAST_MODIFIED);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8731;
        start(port);
        System.out.println("CCRL stand-in on http://127.0.0.1:" + port + PATH);
    }
}
