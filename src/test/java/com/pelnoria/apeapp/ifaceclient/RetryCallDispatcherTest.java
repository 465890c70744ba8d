/*
 * Checks that RetryCallDispatcher sends a call again after failures until it is answered, and
 * gives up with a ClientException once the default timeout has run out. Each test gets a new
 * server whose handler returns a constant encoded payload. client puts a RetryCallDispatcher over
 * an HttpCallDispatcher and wraps it in ApeClient and the generated ApiClient. duel runs one call
 * to completion from Java and is shared with MultiCallDispatcherTest.
 */
package com.pelnoria.apeapp.ifaceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.protocol.model.DuelStatistics;
import app.service.client.generated.api.ApiClient;
import com.pelnoria.apeapp.core.codec.ByteWriter;
import com.pelnoria.apeapp.core.logging.Log2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.iface.IfaceServer;

/** Retries over the iface stand-in: calls that fail on the way are sent again until answered or out of time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RetryCallDispatcherTest {
    private IfaceServer server;

    @Before
    public void startServer() throws Exception {
        server = new IfaceServer(0, null, null);
        server.setHandler((method, payload) -> {
            ByteWriter w = new ByteWriter();
            w.writeInt(0);
            ByteWriter stats = new ByteWriter();
            stats.writeInt(-1);
            stats.writeInt(-1);
            w.writeBytes(stats.toByteArray());
            return w.toByteArray();
        });
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * defaultTimeout is handed to RetryCallDispatcher, and it bounds how long retries continue.
     */
    private ApiClient client(int defaultTimeout) {
        HttpCallDispatcher http = new HttpCallDispatcher(null, Log2.INSTANCE,
                com.pelnoria.apeapp.ifaceclient.ApiClient.successCode, 5000, 5000, null, null);
        RetryCallDispatcher retry = new RetryCallDispatcher(http, Log2.INSTANCE, "retry", defaultTimeout, 10, 40);
        return new ApiClient(new ApeClient(new ClientConfig(server.plainUrl(), null), retry, new EmptyRequestSigner(),
                new NoopSignatureVerifier(), null, Log2.INSTANCE));
    }

    /** The duel statistics call, run blocking. */
    public static DuelStatistics duel(ApiClient client) throws InterruptedException {
        // getDuelStatistics is a suspend function, so Java passes the continuation that
        // runBlocking supplies and blocks until a result or an exception comes back.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> client.getDuelStatistics(1, 2, continuation));
    }

    @Test
    public void failedCallIsSentAgainUntilAnswered() throws Exception {
        // Even with the server set unavailable at 2, the call below must still complete, and the
        // server then reports exactly one recorded call.
        server.setUnavailable(2);

        duel(client(com.pelnoria.apeapp.ifaceclient.ApiClient.successCode));

        assertEquals(1, server.getCalls().size());
    }

    @Test
    public void retriesStopWhenTheDefaultTimeoutElapses() throws Exception {
        ApiClient client = client(300);
        // Closing the server after the client is built makes every attempt fail, so only the 300
        // ms timeout can end the retries.
        server.close();
        try {
            duel(client);
            fail("call to a stopped server succeeded");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof ClientException);
            // The message carries the default timeout, which is 300 ms here.
            assertEquals("timeout elapsed (300 ms)", e.getMessage());
        }
    }
}
