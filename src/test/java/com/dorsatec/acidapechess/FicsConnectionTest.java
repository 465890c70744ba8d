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
import app.chess.board.Side;

import app.ui.widget.App;

import com.dorsatec.acidapechess.playersearch.IncomingChallengeDialog;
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

/**
 * Each job of the accounts issue through ChessAccount and FicsConnection against the FICS stand-in
 * on localhost:5000 (the app's local-server setting must be on, see getUseLocalServer).
 */
@RunWith(RobolectricTestRunner.class)
public class FicsConnectionTest {
    private IcsStandIn server;
    private StandaloneAacActivity activity;
    private App app;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new IcsStandIn(IcsStandIn.Dialect.FICS, 5000);
        server.addAccount("alice", "secret");
        server.addPlayer("bob", 1500, false);
        activity = Robolectric.buildActivity(StandaloneAacActivity.class,
                new Intent().putExtra("com.dorsatec.acidapechess.useLocalServer", true)).setup().get();
        app = activity.getCore();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Subscribe
    public void onEvent(ChessAccount.ChessEvent event) {
        events.add(event);
    }

    private ChessAccount connect(boolean guest, String user, String password) {
        // An account of the app's own, on the server as ChessAccountManager describes it.
        ChessAccountManager manager = activity.getAccountManager();
        ChessAccount account = new ChessAccount(app, "fics-" + user + "-" + password, new ChessAccountSettings(manager.getFicsServer(), guest, user, password));
        manager.addAccount(account);
        account.getEventBus().register2(this);
        account.connect();
        return account;
    }

    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private boolean seen(Class<?> type) {
        for (Object e : events) if (type.isInstance(e)) return true;
        return false;
    }

    @Test
    public void guestLogsInAndDisconnects() {
        ChessAccount account = connect(true, null, null);
        await("login", account::isLoggedIn);
        assertTrue(account.getEngineName().startsWith("Guest"));
        account.disconnect();
        assertTrue(account.isDisconnected());
    }

    @Test
    public void wrongPasswordIsReported() {
        ChessAccount account = connect(false, "alice", "wrong");
        await("login failure", () -> seen(ChessAccount.LoginFailedEvent.class));
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void registeredUserLogsIn() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        assertTrue(account.isRegisteredUser());
        assertTrue(server.received().contains("set style 12"));
    }

    @Test
    public void incomingChallengeAcceptedPlaysMovesBothWaysAndEnds() {
        ChessAccount account = connect(true, null, null);
        await("login", account::isLoggedIn);
        server.queueOpponentMoves("e2-e4", "g1-f3");
        server.challengeFrom("bob", 5, 0);
        await("challenge", () -> !account.getEngineEvents().isEmpty());
        account.acceptChallenge(account.getEngineEvents().get(0).getKey());
        await("game start", () -> seen(ChessAccount.GameSummaryEvent.class));
        await("white's first move", () -> events.stream().anyMatch(e -> e instanceof ChessAccount.MessageEvent
                && !((ChessAccount.MessageEvent) e).getPosition().isWhiteToMove()));
        Position afterE4 = FenParser.INSTANCE.parse(
                "rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1", false);
        account.sendSeek(Move.factory.parseOrNull("e7e5", afterE4), afterE4, false);
        await("move sent", () -> server.received().contains("e7-e5"));
        server.endGame("bob resigns", "0-1");
        await("game end", () -> seen(ChessAccount.GameResultEvent.class));
    }

    private ChessAccount.GameSummary startedSummary() {
        await("game start", () -> seen(ChessAccount.GameSummaryEvent.class));
        for (Object e : events) {
            if (e instanceof ChessAccount.GameSummaryEvent) return ((ChessAccount.GameSummaryEvent) e).getSummary();
        }
        throw new AssertionError();
    }

    @Test
    public void ownSeekStartsAGameMarkedAsOwn() {
        ChessAccount account = connect(true, null, null);
        await("login", account::isLoggedIn);
        account.sendEventParams(new ChessAccount.SeekParams(null, 300, 0, false, false, true, 0, 0, 0, Integer.MAX_VALUE, false));
        await("seek sent", () -> server.received().contains("seek 5 0 u"));
        ChessAccount.GameSummary game = startedSummary();
        assertTrue(game.getFromOwnRequest());
        assertEquals(300, game.getTimeSeconds());
    }

    @Test
    public void matchOfferAcceptedStartsTheGame() {
        ChessAccount account = connect(true, null, null);
        await("login", account::isLoggedIn);
        ChessAccount.GameSettings2 match = new ChessAccount.GameSettings2();
        match.setOpponentName("bob");
        match.setTimeSeconds(180);
        match.setIncrementSeconds(2);
        match.setColor(Side.WHITE);
        match.setAutoAccept(true);
        account.sendRecord(match);
        await("match sent", () -> server.received().contains("match bob 3 2 u white"));
        ChessAccount.GameSummary game = startedSummary();
        assertEquals("bob", game.getBlackName());
        assertTrue(game.getFromOwnRequest());
    }

    @Test
    public void declinedChallengeLeavesTheList() {
        ChessAccount account = connect(true, null, null);
        await("login", account::isLoggedIn);
        server.challengeFrom("bob", 3, 2);
        await("challenge", () -> !account.getEngineEvents().isEmpty());
        account.declineChallenge(account.getEngineEvents().get(0).getKey());
        await("list refreshed", () -> account.getEngineEvents().isEmpty());
        assertEquals(1, server.received().stream().filter(l -> l.startsWith("decline ")).count());
    }

    @Test
    public void incomingChallengeDialogAcceptsAndItsCancelDeclines() {
        ChessAccount account = connect(true, null, null);
        await("login", account::isLoggedIn);
        server.challengeFrom("bob", 5, 0);
        await("challenge", () -> !account.getEngineEvents().isEmpty());
        IncomingChallengeDialog declined = new IncomingChallengeDialog(app, account.getEngineEvents().get(0));
        declined.show();
        declined.cancel();
        await("declined", () -> server.received().stream().anyMatch(l -> l.startsWith("decline"))
                && account.getEngineEvents().isEmpty());
        server.challengeFrom("bob", 5, 0);
        await("second challenge", () -> !account.getEngineEvents().isEmpty());
        IncomingChallengeDialog accepted = new IncomingChallengeDialog(app, account.getEngineEvents().get(0));
        accepted.show();
        accepted.confirm();
        await("game start", () -> seen(ChessAccount.GameSummaryEvent.class));
    }

    /** An action asked for while disconnected waits behind the connecting dialog until the login. */
    @Test
    public void actionWhileDisconnectedRunsAfterTheLogin() {
        // The app's own FICS guest account.
        ChessAccountManager manager = activity.getAccountManager();
        ChessAccount account = manager.findAccountForServer(manager.getFicsServer(), false);
        List<Boolean> ran = new ArrayList<>();
        account.runWhenLoggedIn(() -> {
            ran.add(account.isLoggedIn());
            return kotlin.Unit.INSTANCE;
        });
        await("action", () -> !ran.isEmpty());
        assertTrue(ran.get(0));
    }

    @Test
    public void tellsGoBothWays() {
        ChessAccount account = connect(true, null, null);
        await("login", account::isLoggedIn);
        account.sendPair("bob", "hello");
        await("tell sent", () -> server.received().contains("tell bob hello"));
        await("tell received", () -> seen(ChessAccount.EventEntryEvent.class));
    }

    @Test
    public void fingerFillsTheProfile() {
        ChessAccount account = connect(true, null, null);
        await("login", account::isLoggedIn);
        List<ChessAccount.UserStats> result = new ArrayList<>();
        account.queryUser("bob", stats -> {
            result.add(stats);
            return kotlin.Unit.INSTANCE;
        });
        await("finger", () -> !result.isEmpty());
        assertEquals("bob", result.get(0).getDisplayName());
    }
}
