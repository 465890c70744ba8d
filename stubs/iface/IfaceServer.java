// Stand-in for the app maker's own RPC ("iface") server that IfaceClient / the generated ApiClient
// call through HttpCallDispatcher: an HTTP server on loopback only that takes POSTed calls in the
// wire format IfaceClient writes ([protoVer][sig][timestamp][flags][correlationId]?[name][payload])
// and answers in the format it reads ([status][sig][requestId][extra]?[payload]), signed with
// HMAC-SHA256 when a key is given. It knows no method names: "$ping" succeeds, every other call on
// PLAIN_PATH goes to the handler set by whoever starts it, and the default handler refuses, so the
// licence calls (never given a handler) are always refused. Every call on SECURE_PATH is refused.
// Results can be made cacheable (expiry + cacheId, and revalidation) with setCacheLifetime, and the
// next requests answered with a bare HTTP 503 with setUnavailable.
// Point the client at plainUrl(): ClientConfig(plainUrl, plainUrl) in the app (the client prefers
// the ssl endpoint whenever one is set, and the licence calls need one), or ClientConfig(plainUrl,
// null) in tests of the other calls. Usage: java IfaceServer.java [port] (default 8732).
package stubs.iface;

import app.cache.result.MimeTypes;
import app.cache.result.ProtocolVersion;
import app.cache.result.Response;
import app.cache.result.ResultStatus;
import com.pelnoria.apeapp.core.Gzip;
import com.pelnoria.apeapp.core.codec.ByteReader;
import com.pelnoria.apeapp.core.codec.ByteWriter;
import com.pelnoria.apeapp.core.crypto.HmacSha256;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class IfaceServer implements AutoCloseable {
    public static final String PLAIN_PATH = "/iface";
    public static final String SECURE_PATH = "/iface-secure";
    public static final String REFUSED = "refused";

    /** Answers one call: the result payload, or throws CallRefused for an error reply. */
    public interface Handler {
        byte[] answer(String method, byte[] payload) throws Exception;
    }

    /** Thrown by a handler to send an error reply (type and message) instead of a result. */
    public static final class CallRefused extends Exception {
        public final String type;

        public CallRefused(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    private final HttpServer server;
    private final byte[] signingKey;
    private final byte[] requestKey;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<Long, byte[]> issued = new ConcurrentHashMap<>();
    private final AtomicLong nextCacheId = new AtomicLong(1);
    private volatile Long cacheLifetime;
    private final java.util.concurrent.atomic.AtomicInteger unavailable = new java.util.concurrent.atomic.AtomicInteger();
    private volatile Handler handler = (method, payload) -> {
        throw new CallRefused(REFUSED, "not granted by the stand-in");
    };

    /**
     * @param signingKey key the replies are signed with (null: empty signature)
     * @param requestKey key the request signatures are checked with (null: not checked)
     */
    public IfaceServer(int port, byte[] signingKey, byte[] requestKey) throws IOException {
        this.signingKey = signingKey;
        this.requestKey = requestKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PLAIN_PATH, exchange -> serve(exchange, false));
        server.createContext(SECURE_PATH, exchange -> serve(exchange, true));
        server.start();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Makes results cacheable: each reply carries its expiry (now + lifetime; a negative lifetime
     * gives results already expired) and a cacheId. A call that revalidates a cacheId whose result
     * is unchanged gets an empty payload confirming it. Null: results are not cacheable.
     */
    public void setCacheLifetime(Long millis) {
        this.cacheLifetime = millis;
    }

    /** The next n requests get a bare HTTP 503, as from an overloaded server. */
    public void setUnavailable(int n) {
        unavailable.set(n);
    }

    /** Names of the calls received so far, in order; revalidations are marked "(revalidate)". */
    public List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public String plainUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PLAIN_PATH;
    }

    public String secureUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + SECURE_PATH;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange, boolean secure) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (unavailable.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        byte[] reply;
        try {
            reply = answer(body, secure);
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", MimeTypes.INSTANCE.getMimeType());
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        exchange.close();
    }

    private byte[] answer(byte[] body, boolean secure) throws Exception {
        ByteReader reader = new ByteReader(body);
        long protoVer = reader.readLong();
        byte[] signature = reader.readBytes();
        long timestamp = reader.readLong();
        int flags = reader.readInt();
        Long correlationId = (flags & app.cache.result.Envelope.FLAG_CORRELATION_ID) != 0 ? reader.readLong() : null;
        String name = reader.readString();
        byte[] payload = reader.readBytes();
        calls.add(correlationId != null ? name + " (revalidate)" : name);
        if (requestKey != null) {
            byte[] expected = HmacSha256.INSTANCE.hmac(requestKey,
                    new app.cache.result.Envelope(timestamp, flags, correlationId, name, payload).toBytes());
            if (!java.util.Arrays.equals(expected, signature)) {
                return error("signature", "invalid request signature");
            }
        }
        if (protoVer == ProtocolVersion.V2_GZIPPED.getId()) {
            payload = Gzip.instance.decompress(payload);
        }
        if (secure) {
            // licence checks stay in force: this endpoint never grants anything
            return error(REFUSED, "licence not granted by the stand-in");
        }
        if (name.equals(app.cache.result.ControlCommands.INSTANCE.getPing())) {
            return reply(ResultStatus.SUCCESS, 0L, null, new byte[0]);
        }
        byte[] result;
        try {
            result = handler.answer(name, payload);
        } catch (CallRefused e) {
            return error(e.type, e.getMessage());
        }
        Long lifetime = cacheLifetime;
        if (lifetime == null) {
            return reply(ResultStatus.SUCCESS, 0L, null, result);
        }
        long expiry = System.currentTimeMillis() + lifetime;
        if (correlationId != null && java.util.Arrays.equals(issued.get(correlationId), result)) {
            return reply(ResultStatus.SUCCESS, expiry, correlationId, new byte[0]);
        }
        long cacheId = nextCacheId.getAndIncrement();
        issued.put(cacheId, result);
        return reply(ResultStatus.SUCCESS, expiry, cacheId, result);
    }

    private byte[] error(String type, String message) {
        ByteWriter w = new ByteWriter();
        w.writeString(type);
        w.writeNullableString(message);
        return reply(ResultStatus.FAILURE, 0L, null, w.toByteArray());
    }

    /** requestId is the expiry of a cacheable result (0: not cacheable); extra, its cacheId, follows only then. */
    private byte[] reply(ResultStatus status, long requestId, Long extra, byte[] payload) {
        Response response = new Response(status, requestId, extra, payload);
        byte[] sig = signingKey != null ? HmacSha256.INSTANCE.hmac(signingKey, response.toBytes()) : new byte[0];
        ByteWriter w = new ByteWriter();
        w.writeLong(status.getId());
        w.writeBytes(sig);
        w.writeLong(requestId);
        if (requestId != 0L) {
            w.writeLong(extra);
        }
        w.writeBytes(payload);
        return w.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8732;
        IfaceServer server = new IfaceServer(port, null, null);
        System.out.println("iface stand-in on " + server.plainUrl() + " and " + server.secureUrl());
    }
}
