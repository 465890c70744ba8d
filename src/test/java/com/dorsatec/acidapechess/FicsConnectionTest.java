package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.Side;

import app.ui.widget.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ics.IcsStandIn;

/**
 * FicsConnection's own requests against the FICS stand-in on localhost:5000 (the app's
 * local-server start option): a seek and a match offer that start games marked as the account's
 * own, and an action held until the login. The jobs reached from the menus are in IcsAccountsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class FicsConnectionTest extends IcsServerFixture {
    private App app;

    @Before
    public void setUp() throws Exception {
        start(IcsStandIn.Dialect.FICS);
        app = activity.getCore();
        shadowOf(Looper.getMainLooper()).idle();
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
}
