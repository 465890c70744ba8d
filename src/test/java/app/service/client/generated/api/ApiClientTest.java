/*
 * Drives the generated ApiClient end to end against a local IfaceServer over plain HTTP. Each test
 * starts a fresh server, installs a handler that builds the reply payload, makes one or more
 * duel-statistics calls through a blocking coroutine and checks both the decoded result and the
 * calls the server recorded. Requests are signed with the client key and replies are checked
 * against a server key, so passing a different key makes verification fail. The cache tests share
 * a MemoryResultCache across calls and steer freshness through the server's cache lifetime.
 */
package app.service.client.generated.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.cache.result.CryptoException;
import app.cache.result.InvalidAesInputException;
import app.cache.result.MemoryResultCache;
import app.cache.result.ResultCache;
import app.protocol.model.DuelStatistics;
import com.pelnoria.apeapp.core.codec.ByteReader;
import com.pelnoria.apeapp.core.codec.ByteWriter;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.ifaceclient.ApeClient;
import com.pelnoria.apeapp.ifaceclient.ClientConfig;
import com.pelnoria.apeapp.ifaceclient.ClientException;
import com.pelnoria.apeapp.ifaceclient.HttpCallDispatcher;
import com.pelnoria.apeapp.ifaceclient.KeyedRequestSigner;
import com.pelnoria.apeapp.ifaceclient.ServerSignatureVerifier;
import java.util.Arrays;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.iface.IfaceServer;

/**
 * ApiClient calls through IfaceClient and HttpCallDispatcher to the iface stand-in on loopback. Run
 * under Robolectric: coroutines probe android.os.Build when an exception crosses a dispatcher, and
 * outside the sandbox that leaves the class broken for the Robolectric tests that follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {
    /**
     * Each key is 32 bytes all equal to the seed, so the two keys differ.
     */
    private static final byte[] CLIENT_KEY = key(1);
    private static final byte[] SERVER_KEY = key(2);

    private IfaceServer server;

    /**
     * key(3) gives a third key that matches neither side.
     */
    private static byte[] key(int seed) {
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) seed);
        return key;
    }

    @Before
    public void startServer() throws Exception {
        server = new IfaceServer(0, SERVER_KEY, CLIENT_KEY);
    }

    @After
    public void stopServer() {
        server.close();
    }

    private ApiClient client(byte[] serverKey) {
        return client(serverKey, null);
    }

    private ApiClient client(byte[] serverKey, ResultCache session) {
        // The client signs with CLIENT_KEY and verifies replies with whatever serverKey the test
        // passes; session is the optional result cache.
        ClientConfig config = new ClientConfig(server.plainUrl(), null);
        HttpCallDispatcher http = new HttpCallDispatcher(null, Log2.INSTANCE,
                com.pelnoria.apeapp.ifaceclient.ApiClient.successCode, 5000, 5000, null, null);
        return new ApiClient(new ApeClient(config, http, new KeyedRequestSigner(CLIENT_KEY),
                new ServerSignatureVerifier(serverKey), session, Log2.INSTANCE));
    }

    /**
     * runBlocking bridges the suspending getDuelStatistics into a plain blocking call, so
     * exceptions thrown inside the coroutine reach the test.
     */
    private static DuelStatistics duel(ApiClient client, long a, long b) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> client.getDuelStatistics(a, b, continuation));
    }

    /** A RatingChange as readRatingChange reads it: equal, minus, plus in a nested block. */
    private static void writeRatingChange(ByteWriter w, int plus, int equal, int minus) {
        // The three counts go into their own buffer first so they can be written as one nested
        // block after the leading zero.
        ByteWriter inner = new ByteWriter();
        inner.writeInt(equal);
        inner.writeInt(minus);
        inner.writeInt(plus);
        w.writeInt(0);
        w.writeBytes(inner.toByteArray());
    }

    @Test
    public void duelStatisticsCallIsAnsweredByTheServer() throws Exception {
        // The handler reads back the two player ids the client sent and echoes them as the first
        // record's plus and equal counts.
        server.setHandler((method, payload) -> {
            ByteReader r = new ByteReader(payload);
            long first = r.readLong();
            long second = r.readLong();
            ByteWriter stats = new ByteWriter();
            writeRatingChange(stats, (int) first, (int) second, 7);
            writeRatingChange(stats, 1, 2, 3);
            ByteWriter w = new ByteWriter();
            w.writeInt(0);
            w.writeBytes(stats.toByteArray());
            return w.toByteArray();
        });

        // With ids 11 and 22 the first record reads plus 11, equal 22, minus 7.
        DuelStatistics stats = duel(client(SERVER_KEY), 11, 22);

        assertEquals(11, stats.getPlayer1AsWhite().getPlus());
        assertEquals(22, stats.getPlayer1AsWhite().getEqual());
        assertEquals(7, stats.getPlayer1AsWhite().getMinus());
        assertEquals(3, stats.getPlayer2AsWhite().getMinus());
        assertEquals(1, server.getCalls().size());
    }

    /** Answers every call with a DuelStatistics whose first plus count is the current value of n. */
    private void answerWith(int[] n) {
        // n[0] is read on each call, so a test can change the answer between calls.
        server.setHandler((method, payload) -> {
            ByteWriter stats = new ByteWriter();
            writeRatingChange(stats, n[0], 0, 0);
            writeRatingChange(stats, 0, 0, 0);
            ByteWriter w = new ByteWriter();
            w.writeInt(0);
            w.writeBytes(stats.toByteArray());
            return w.toByteArray();
        });
    }

    @Test
    public void cachedResultIsServedWithoutCallingTheServer() throws Exception {
        // A one-element array lets the handler lambda see later changes to the value.
        int[] n = {5};
        answerWith(n);
        // A positive lifetime keeps the first result fresh, so the second call must come from the
        // cache: it still reads 5 after n changes, and the server saw one call.
        server.setCacheLifetime(60_000L);
        ApiClient client = client(SERVER_KEY, new MemoryResultCache(1 << 20, Log2.INSTANCE));

        duel(client, 1, 2);
        n[0] = 6;

        assertEquals(5, duel(client, 1, 2).getPlayer1AsWhite().getPlus());
        assertEquals(1, server.getCalls().size());
    }

    @Test
    public void expiredEntryIsRevalidated() throws Exception {
        int[] n = {5};
        answerWith(n);
        // A negative lifetime leaves every cached entry already expired, so each later call goes
        // to the server as a revalidation.
        server.setCacheLifetime(-1_000L);
        ApiClient client = client(SERVER_KEY, new MemoryResultCache(1 << 20, Log2.INSTANCE));

        duel(client, 1, 2);
        // the server confirms the unchanged result with an empty payload: the cached one is used
        assertEquals(5, duel(client, 1, 2).getPlayer1AsWhite().getPlus());
        n[0] = 6;
        // a changed result replaces the entry
        assertEquals(6, duel(client, 1, 2).getPlayer1AsWhite().getPlus());
        // One initial call plus two revalidations.
        assertEquals(3, server.getCalls().size());
        assertTrue(server.getCalls().get(1).endsWith("(revalidate)"));
        assertTrue(server.getCalls().get(2).endsWith("(revalidate)"));
    }

    @Test
    public void errorReplySurfacesAsCallException() throws Exception {
        server.setHandler((method, payload) -> {
            // The refusal's message reaches the caller as the exception message.
            throw new IfaceServer.CallRefused("notFound", "no such player");
        });
        try {
            duel(client(SERVER_KEY), 1, 2);
            fail("error reply accepted");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof CryptoException);
            assertEquals("no such player", e.getMessage());
        }
    }

    @Test
    public void replyWithForeignSignatureIsRejected() throws Exception {
        // The reply is signed with SERVER_KEY, but the client built below checks against key(3),
        // so verification fails whatever the payload holds.
        server.setHandler((method, payload) -> new byte[0]);
        try {
            duel(client(key(3)), 1, 2);
            fail("unsigned reply accepted");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof InvalidAesInputException);
            assertTrue(e.getMessage().contains("signature"));
        }
    }

    @Test
    public void callFailsWhenServerIsDown() throws Exception {
        ApiClient client = client(SERVER_KEY);
        // Closing the server after the client is built makes the send itself fail, and the error
        // names the server URL.
        server.close();
        try {
            duel(client, 1, 2);
            fail("call to a stopped server succeeded");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof ClientException);
            assertTrue(e.getMessage().startsWith("cannot send call to " + server.plainUrl()));
        }
    }
}
