/*
 * Drives a ChessAccount through an ICC-dialect IcsStandIn server: login, a wrong password, an
 * accepted challenge played both ways and ended, black's castling, a declined challenge and a
 * finger query. Each test logs in through connect, which subscribes the test so the fixture's
 * onEvent gathers the account's ChessEvents into events. The test then makes the server act and
 * waits with await, which idles the main looper in 20 ms steps for up to 20 seconds. seen and the
 * lambdas read the gathered events, and server.received() holds the lines the server got.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chess.board.FenParser;
import app.chess.board.Move;
import app.chess.board.Position;
import app.ui.widget.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ics.IcsStandIn;

/** The ICC session's jobs through ChessAccount and IcsChessSession against the ICC stand-in on localhost:5000. */
@RunWith(RobolectricTestRunner.class)
public class IcsChessSessionTest extends IcsServerFixture {
    private App app;

    @Before
    public void setUp() throws Exception {
        start(IcsStandIn.Dialect.ICC);
        // The app core that every ChessAccount built in connect is given.
        app = activity.getCore();
    }

    private ChessAccount connect(boolean guest, String user, String password) {
        // An account of the app's own, on the server as ChessAccountManager describes it.
        ChessAccountManager manager = activity.getAccountManager();
        // The account id joins user and password, so alice with "secret" and alice with "wrong"
        // get two distinct ids.
        ChessAccount account = new ChessAccount(app, "icc-" + user + "-" + password, new ChessAccountSettings(manager.getIccServer(), guest, user, password));
        manager.addAccount(account);
        // Registering this test routes the account's events to the inherited onEvent, which fills
        // the events list that seen and the await lambdas scan.
        account.getEventBus().register2(this);
        // Login is checked afterwards through await on isLoggedIn or on a LoginFailedEvent, not
        // taken for granted here.
        account.connect();
        return account;
    }

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsReported() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        assertTrue(account.isRegisteredUser());
        account.disconnect();
        ChessAccount wrong = connect(false, "alice", "wrong");
        // A failed login is detected by its event; isLoggedIn alone cannot tell a failure from a
        // login still in progress.
        await("login failure", () -> seen(ChessAccount.LoginFailedEvent.class));
        assertFalse(wrong.isLoggedIn());
    }

    @Test
    public void challengeAcceptedPlaysMovesBothWaysAndEnds() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        // The opponent's first move is queued before the challenge, in the server's dashed
        // notation, so the server can play it once the game starts.
        server.queueOpponentMoves("e2-e4");
        server.challengeFrom("bob", 5, 0);
        // The incoming challenge shows up as an entry in getEngineEvents, and its key is what
        // acceptChallenge and declineChallenge take.
        await("challenge", () -> !account.getEngineEvents().isEmpty());
        account.acceptChallenge(account.getEngineEvents().get(0).getKey());
        // A MessageEvent with black to move means white's e2-e4 has arrived, so this account plays
        // black.
        await("white's first move", () -> events.stream().anyMatch(e -> e instanceof ChessAccount.MessageEvent
                && !((ChessAccount.MessageEvent) e).getPosition().isWhiteToMove()));
        assertTrue(seen(ChessAccount.GameSummaryEvent.class));
        // The position after 1. e4 with black to move, so that e7e5 parses as a legal move.
        Position afterE4 = FenParser.INSTANCE.parse("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1", false);
        account.sendSeek(Move.factory.parseOrNull("e7e5", afterE4), afterE4, false);
        // The move goes out as e7e5 but is expected on the server in dashed form.
        await("move sent", () -> server.received().contains("e7-e5"));
        server.endGame("bob resigns", "0-1");
        await("game end", () -> seen(ChessAccount.GameResultEvent.class));
    }

    /** Black's castling goes out as "O-O", as white's does, so a Chess960 castle reaches the server. */
    @Test
    public void blackCastlingIsSentAsCastling() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        // Both kings and rooks sit on their home squares with all castling rights, and black is to
        // move; e8g8 is the king's two-square step, the short castle.
        Position position = FenParser.INSTANCE.parse("r3k2r/pppppppp/8/8/8/8/PPPPPPPP/R3K2R b KQkq - 0 1", false);
        account.sendSeek(Move.factory.parseOrNull("e8g8", position), position, false);
        await("castling sent", () -> server.received().contains("O-O"));
    }

    @Test
    public void challengeDeclined() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        server.challengeFrom("bob", 3, 2);
        await("challenge", () -> !account.getEngineEvents().isEmpty());
        account.declineChallenge(account.getEngineEvents().get(0).getKey());
        // The decline command's line carries more than the word, so only its start is compared.
        await("declined", () -> server.received().stream().anyMatch(l -> l.startsWith("decline")));
        // Declining also removes the challenge from the account's list.
        assertTrue(account.getEngineEvents().isEmpty());
    }

    @Test
    public void fingerFillsTheProfile() {
        ChessAccount account = connect(false, "alice", "secret");
        await("login", account::isLoggedIn);
        List<ChessAccount.UserStats> result = new ArrayList<>();
        // queryUser takes a Kotlin function, so the lambda must return Unit; the list lets await
        // poll for the answer.
        account.queryUser("bob", stats -> {
            result.add(stats);
            return kotlin.Unit.INSTANCE;
        });
        await("finger", () -> !result.isEmpty());
        assertEquals("bob", result.get(0).getUsername());
    }
}
