/*
 * Runs SocketConnection against an IcsStandIn server in the FICS dialect over a loopback socket.
 * The onRead subscription pushes each line read into a blocking queue, and await() drains that
 * queue until a line with the wanted text appears. The tests log in as a guest, then either list
 * players or quit and watch onClosed. Each test gets a new server, socket and connection, and
 * tearDown closes the connection before the server.
 */
package com.dorsatec.acidapechess.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.ics.IcsStandIn;

public class SocketConnectionTest {
    private IcsStandIn server;
    private Socket socket;
    private SocketConnection connection;
    /**
     * Filled by onRead and drained by the test; LinkedBlockingQueue lets poll wait with a timeout.
     */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = new IcsStandIn(IcsStandIn.Dialect.FICS, 0);
        // bob is added up front so that the who listing has a known name to wait for; the client
        // socket connects to the port that getPort reports.
        server.addPlayer("bob", 1500, false);
        socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
        connection = new SocketConnection("fics", socket, new BufferedReader(new InputStreamReader(socket.getInputStream())));
        connection.getOnRead().subscribe(line -> {
            lines.add(line);
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() throws Exception {
        connection.close();
        server.close();
    }

    /**
     * Lines without the text are dropped, so a line passed over can't match a later call; each
     * poll waits up to 5 seconds, and a silence that long fails the test.
     */
    private String await(String part) throws InterruptedException {
        while (true) {
            String line = lines.poll(5, TimeUnit.SECONDS);
            if (line == null) throw new AssertionError("no line containing \"" + part + "\"");
            if (line.contains(part)) return line;
        }
    }

    @Test
    public void logsInAsGuestAndListsPlayers() throws Exception {
        // Lines are awaited only after start2, with onRead already subscribed in setUp.
        connection.start2();
        await("If you are not a registered player, enter guest");
        connection.write("guest");
        String assigned = await("Logging you in as");
        // An empty line answers the prompt that follows the assigned guest name.
        connection.write("");
        await("**** Starting FICS session as ");
        connection.write("who v");
        await("bob");
        await("Players displayed");
        assertTrue(assigned.startsWith("Logging you in as \"Guest"));
        // The first line the server received is the guest login, so nothing was written before it.
        assertEquals("guest", server.received().get(0));
    }

    @Test
    public void serverHangupClosesSocketAndSignalsOnce() throws Exception {
        AtomicInteger closed = new AtomicInteger();
        connection.getOnClosed().subscribe(unit -> {
            closed.incrementAndGet();
            return Unit.INSTANCE;
        });
        connection.start2();
        await("login:");
        connection.write("guest");
        await("Press return");
        connection.write("");
        await("Starting FICS session");
        connection.write("quit");
        await("Logging you out.");
        // Waits up to 20 seconds for onClosed to fire after the server hangs up on quit.
        long end = System.currentTimeMillis() + 20000;
        while (closed.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(20);
        // close() is called after the hangup, and again in tearDown; the count must stay at 1 and
        // the socket must end closed.
        connection.close();
        assertEquals(1, closed.get());
        assertTrue(socket.isClosed());
    }
}
