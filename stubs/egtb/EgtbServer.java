// Stand-in for the endgame tablebase service that egtb/EgtbQuery asks: serves, on loopback only,
// GET /standard?fen=<FEN> with one JSON answer in the service's form (category, dtz, dtm, moves
// with uci), naming the first legal move of the position as the best move. It keeps every FEN it
// was asked for. Usage: java EgtbServer.java [port] (default 8735); point the app at it with
// -Daac.egtbUrl=http://127.0.0.1:<port>/standard.
package stubs.egtb;

import app.chess.board.FenParser;
import app.chess.board.Move;
import app.chess.board.MoveGenerator;
import app.chess.board.Position;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EgtbServer {
    public static final String PATH = "/standard";

    /** The FENs asked for, in order. */
    public static final List<String> queries = new CopyOnWriteArrayList<>();

    /** The category every answer carries ("win", "draw", "loss", ...). */
    public static volatile String category = "draw";

    public static String answer(String fen) {
        Position position = FenParser.INSTANCE.parse(fen, true);
        List<Move> moves = MoveGenerator.INSTANCE.legalMoves(position);
        StringBuilder b = new StringBuilder("{\"category\":\"").append(category).append("\",\"dtz\":12,\"dtm\":null,\"moves\":[");
        if (!moves.isEmpty()) {
            b.append("{\"uci\":\"").append(moves.get(0).toCoordinates()).append("\"}");
        }
        return b.append("]}").toString();
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String fen = query != null && query.startsWith("fen=")
                    ? URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8) : "";
            queries.add(fen);
            byte[] body;
            int status = 200;
            try {
                body = answer(fen).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                status = 400;
                body = "{\"error\":\"invalid fen\"}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8735;
        start(port);
        System.out.println("tablebase stand-in on http://127.0.0.1:" + port + PATH);
    }
}
