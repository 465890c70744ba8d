/*
 * Checks how MultiCallDispatcher behaves when its primary endpoint refuses connections. The call
 * is answered through the fallback endpoint, and the primary is recorded as down in the preference
 * store, so a dispatcher later built on the same store starts from that state. startServers takes
 * the URL of a server it then closes, and starts a second server whose handler returns a constant
 * encoded payload. client wires an HttpCallDispatcher under a MultiCallDispatcher and puts an
 * ApeClient inside the generated ApiClient. RetryCallDispatcherTest.duel runs one call to
 * completion.
 */
package com.pelnoria.apeapp.ifaceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.protocol.model.DuelStatistics;
import app.service.client.generated.api.ApiClient;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.codec.ByteWriter;
import com.pelnoria.apeapp.core.host.Job;
import com.pelnoria.apeapp.core.host.Scheduler;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.storage.PreferenceStore;
import java.util.Collections;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.GlobalScope;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.iface.IfaceServer;

/** The app's dispatch stack over the iface stand-in: an endpoint that is down falls over to its fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiCallDispatcherTest {
    /**
     * The live server; its recorded calls show how many requests reached the fallback.
     */
    private IfaceServer fallback;
    /**
     * URL of a server that was closed right after it started, so connections to it fail.
     */
    private String primary;

    /** Pings of down endpoints are never run here. */
    private static final BaseComponent APP = new BaseComponent() {
        @Override
        public Scheduler getScheduler() {
            return new Scheduler() {
                @Override
                public Job schedule(long delayMs, Function0<Unit> action) {
                    return () -> { };
                }

                @Override
                public Job post(Function0<Unit> action) {
                    return () -> { };
                }
            };
        }
    };

    @Before
    public void startServers() throws Exception {
        IfaceServer down = new IfaceServer(0, null, null);
        primary = down.plainUrl();
        down.close();
        fallback = new IfaceServer(0, null, null);
        // The reply is built from nested writers, with each inner array embedded through
        // writeBytes. The assertions expect the 4 written in the innermost writer to come back
        // through getPlayer1AsWhite().getPlus().
        fallback.setHandler((method, payload) -> {
            ByteWriter change = new ByteWriter();
            change.writeInt(0);
            change.writeInt(0);
            change.writeInt(4);
            ByteWriter stats = new ByteWriter();
            stats.writeInt(0);
            stats.writeBytes(change.toByteArray());
            stats.writeInt(-1);
            ByteWriter w = new ByteWriter();
            w.writeInt(0);
            w.writeBytes(stats.toByteArray());
            return w.toByteArray();
        });
    }

    @After
    public void stopServers() {
        fallback.close();
    }

    /**
     * Each call builds a new dispatcher stack over the given store, which is how the test shows
     * that the down state carries over between instances.
     */
    private ApiClient client(PreferenceStore store) {
        HttpCallDispatcher http = new HttpCallDispatcher(null, Log2.INSTANCE,
                com.pelnoria.apeapp.ifaceclient.ApiClient.successCode, 5000, 5000, null, null);
        MultiCallDispatcher multi = new MultiCallDispatcher(APP, GlobalScope.INSTANCE, http, store, "endpoints",
                Log2.INSTANCE, 500, 50, 100, 1000, 60000, 10000);
        // Registers the fallback URL under the primary, so calls addressed to the primary can go
        // to it.
        multi.putEndpointNames(primary, Collections.singletonList(fallback.plainUrl()));
        return new ApiClient(new ApeClient(new ClientConfig(primary, null), multi, new EmptyRequestSigner(),
                new NoopSignatureVerifier(), null, Log2.INSTANCE));
    }

    @Test
    public void downEndpointIsRememberedAndItsFallbackUsed() throws Exception {
        PreferenceStore store = new PreferenceStore();
        // the endpoint's retries run until its share of the timeout is spent, then its fallback answers
        assertEquals(4, RetryCallDispatcherTest.duel(client(store)).getPlayer1AsWhite().getPlus());
        assertEquals(1, fallback.getCalls().size());
        // The store holds the endpoint state as text under the endpoints key, and the primary's
        // entry reads isUp false.
        assertTrue(store.getString("endpoints", "").contains(primary + "\":{\"isUp\":false}"));

        // a dispatcher built on the same store starts with the endpoint marked down
        DuelStatistics stats = RetryCallDispatcherTest.duel(client(store));

        assertEquals(4, stats.getPlayer1AsWhite().getPlus());
        // The second call also reaches the fallback, raising its call count from 1 to 2.
        assertEquals(2, fallback.getCalls().size());
    }
}
