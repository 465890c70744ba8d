package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.chess.board.FenParser;
import app.chess.board.Move;
import app.chess.board.Position;
import app.ui.widget.App;

import com.pelnoria.apeapp.core.eventbus.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ics.IcsStandIn;

/** The ICC session's jobs through ChessAccount and IcsChessSession against the ICC stand-in on localhost:5000. */
@RunWith(RobolectricTestRunner.class)
public class IcsChessSessionTest {
    private IcsStandIn server;
    private StandaloneAacActivity activity;
    private App app;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new IcsStandIn(IcsStandIn.Dialect.ICC, 5000);
        server.addAccount("alice", "secret");
        server.addPlayer("bob", 1500, false);
        activity = Robolectric.buildActivity(StandaloneAacActivity.class,
                new Intent().putExtra("com.dorsatec.acidapechess.useLocalServer", true)).setup().get();
        app = activity.getCore();
    }

    @After
    public void tearDown() throws Exception {
        // The accounts close their sockets before the stand-in goes, so no close from the server
        // side reaches this app's looper after the test.
        activity.getAccountManager().close();
        server.close();
    }

    @Subscribe
    public void onEvent(ChessAccount.ChessEvent event) {
        events.add(event);
    }

    private ChessAccount connect(boolean guest, String user, String password) {
        // An account of the app's own, on the server as ChessAccountManager describes it.
        ChessAccountManager manager = activity.getAccountManager();
        ChessAccount account = new ChessAccount(app, "icc-" + user + "-" + password, new ChessAccountSettings(manager.getIccServer(), guest, user, password));
        manager.addAccount(account);
        account.getEventBus().register2(this);
        account.connect();
        return account;
    }

    private void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + ", server got " + server.received());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private boolean seen(Class<?> type) {
        for (Object e : events) if (type.isInstance(e)) return true;
        return false;
    }

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsReported() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        assertTrue(account.isRegisteredUser());
        account.disconnect();
        ChessAccount wrong = connect(false, "alice", "wrong");
        await("login failure", () -> seen(ChessAccount.LoginFailedEvent.class));
        assertFalse(wrong.isLoggedIn());
    }

    @Test
    public void challengeAcceptedPlaysMovesBothWaysAndEnds() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        server.queueOpponentMoves("e2-e4");
        server.challengeFrom("bob", 5, 0);
        await("challenge", () -> !account.getEngineEvents().isEmpty());
        account.acceptChallenge(account.getEngineEvents().get(0).getKey());
        await("white's first move", () -> events.stream().anyMatch(e -> e instanceof ChessAccount.MessageEvent
                && !((ChessAccount.MessageEvent) e).getPosition().isWhiteToMove()));
        assertTrue(seen(ChessAccount.GameSummaryEvent.class));
        Position afterE4 = FenParser.INSTANCE.parse("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1", false);
        account.sendSeek(Move.factory.parseOrNull("e7e5", afterE4), afterE4, false);
        await("move sent", () -> server.received().contains("e7-e5"));
        server.endGame("bob resigns", "0-1");
        await("game end", () -> seen(ChessAccount.GameResultEvent.class));
    }

    @Test
    public void challengeDeclined() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        server.challengeFrom("bob", 3, 2);
        await("challenge", () -> !account.getEngineEvents().isEmpty());
        account.declineChallenge(account.getEngineEvents().get(0).getKey());
        await("declined", () -> server.received().stream().anyMatch(l -> l.startsWith("decline")));
        assertTrue(account.getEngineEvents().isEmpty());
    }

    @Test
    public void fingerFillsTheProfile() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        List<ChessAccount.UserStats> result = new ArrayList<>();
        account.queryUser("bob", stats -> {
            result.add(stats);
            return kotlin.Unit.INSTANCE;
        });
        await("finger", () -> !result.isEmpty());
        assertEquals("bob", result.get(0).getUsername());
    }
}
