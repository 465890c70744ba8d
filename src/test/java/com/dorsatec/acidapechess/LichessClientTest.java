/*
 * Runs LichessApiClient and LichessGameConnection against a LichessServer installed for each test,
 * with an App taken from a freshly built activity. The client's methods answer through Kotlin
 * callbacks, which await turns into a CompletableFuture and completes by idling the main looper.
 * playAcceptedGame logs in, accepts the server's challenge and opens the game socket, and
 * GameEvents queues that game's rematch and redirect events. The assertions read the server's
 * received log, the returned objects or the queued events.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui.widget.App;

import com.pelnoria.apeapp.core.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.lichess.LichessServer;

/** The lichess HTTP client and game socket against the stand-in: the seek's form, the rematch's echo, the profile's ratings. */
@RunWith(RobolectricTestRunner.class)
public class LichessClientTest {
    private LichessServer server;
    private App app;
    private LichessApiClient client;

    /**
     * Subscriber for a game connection's bus; the blocking queue lets next wait for events
     * delivered on the looper.
     */
    public static final class GameEvents {
        final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

        @Subscribe public void on(LichessGameConnection.RematchOfferEvent e) { events.add(e); }
        @Subscribe public void on(LichessGameConnection.RedirectEvent e) { events.add(e); }

        /**
         * Each round idles the main looper, so posted deliveries run, then waits 50 ms on the
         * queue; after 100 rounds, about five seconds, it returns null.
         */
        Object next() throws InterruptedException {
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Object e = events.poll(50, TimeUnit.MILLISECONDS);
                if (e != null) {
                    return e;
                }
            }
            return null;
        }
    }

    @Before
    public void start() throws Exception {
        server = new LichessServer().install();
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        app = activity.getApp();
        client = new LichessApiClient(app);
    }

    @After
    public void stop() throws Exception {
        client.close();
        server.close();
    }

    /**
     * Hands call a consumer that completes the future, then idles and sleeps 25 ms up to 800
     * times, about 20 seconds. get then throws a timeout if the callback never came; a callback
     * with null returns null.
     */
    private static <T> T await(Consumer<Consumer<T>> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        call.accept(result::complete);
        for (int i = 0; i < 800 && !result.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    private SessionCookie login() throws Exception {
        // Each Kotlin callback must return Unit, so it forwards to cb and returns Unit.INSTANCE.
        LichessApiClient.LobbyConnectResult r = await(cb -> client.login(LichessServer.USER, LichessServer.PASSWORD, x -> { cb.accept(x); return Unit.INSTANCE; }));
        return r.getSession();
    }

    private LichessGameConnection playAcceptedGame(GameEvents events) throws Exception {
        SessionCookie cookie = login();
        LichessApiClient.GameInfo info = await(cb -> client.acceptChallenge(cookie, LichessServer.CHALLENGE_ID, x -> { cb.accept(x); return Unit.INSTANCE; }));
        // The game id and its positions come from the accepted challenge's GameInfo.
        LichessGameConnection game = new LichessGameConnection(client, cookie, "sri1", info.getUser().getGameId(), "p1", null, info.getUser().getPositions());
        game.getEventBus().register2(events);
        // connectAsync answers true once the game socket is open.
        assertTrue(await(cb -> game.connectAsync(x -> { cb.accept(x); return Unit.INSTANCE; })));
        return game;
    }

    @Test
    public void seekGoesOutWithItsClockAndOpenRatingRange() throws Exception {
        SessionCookie cookie = login();
        // 300 and 3 are the clock in seconds and the increment, which the form must carry as time
        // "5" (300 / 60 minutes) and increment "3"; these parameters must give the range
        // "800-2900".
        ChessAccount.SeekParams seek = new ChessAccount.SeekParams(null, 300, 3, false, false, false, 0, 0, 0, Integer.MAX_VALUE, true);
        LichessApiClient.SeekResult r = await(cb -> client.postSeek(cookie, "sri1", seek, x -> { cb.accept(x); return Unit.INSTANCE; }));
        assertEquals("hook0001", r.getPrimaryUrl());
        // The first request to the hook path under sri1; get throws if no such request was made.
        String sent = server.received.stream().filter(s -> s.startsWith("POST /setup/hook/sri1")).findFirst().get();
        assertTrue(sent, sent.contains("\"time\":\"5\"") && sent.contains("\"increment\":\"3\"") && sent.contains("\"ratingRange\":\"800-2900\""));
    }

    /** An own rematch offer's echo is not shown as the opponent's offer; the new game redirects. */
    @Test
    public void rematchLeadsToTheNewGame() throws Exception {
        GameEvents events = new GameEvents();
        LichessGameConnection game = playAcceptedGame(events);
        // The first queued event must be the redirect: if the echo of this own offer came out as a
        // RematchOfferEvent, the cast would throw.
        game.acceptRematch();
        LichessGameConnection.RedirectEvent redirect = (LichessGameConnection.RedirectEvent) events.next();
        // The redirect's id is the rematch id with "abcd" appended.
        assertEquals(LichessServer.REMATCH_ID + "abcd", redirect.getRedirect().getId());
        game.close();
    }

    /** Only the ratings of kinds with games played are listed (the bullet rating has none). */
    @Test
    public void profileListsTheRatingsWithGames() throws Exception {
        SessionCookie cookie = login();
        ChessAccount.UserStats user = await(cb -> client.fetchUserInfo(cookie, LichessServer.OPPONENT, x -> { cb.accept(x); return Unit.INSTANCE; }));
        assertEquals(LichessServer.OPPONENT, user.getId());
        // List equality checks order too: Standard before Blitz.
        assertEquals(List.of("Standard", "Blitz"), user.getPerfsList().stream().map(ChessAccount.HistoryEntry::getName).collect(java.util.stream.Collectors.toList()));
    }

    /** The profile's name reads title then name, and a kind the player has no rating in shows none. */
    @Test
    public void profileShowsTitleBeforeNameAndOnlyItsOwnRatings() throws Exception {
        // A null cookie asks for the profile without a session.
        ChessAccount.UserStats user = await(cb -> client.fetchUserInfo(null, LichessServer.OPPONENT, x -> { cb.accept(x); return Unit.INSTANCE; }));
        assertEquals("FM " + LichessServer.OPPONENT, user.getDisplayName());
        assertNull(user.getPuzzleRating());
    }

    /** A profile request that fails on the network still answers, with no profile, so the page stops waiting. */
    @Test
    public void failedProfileRequestAnswersWithNoProfile() throws Exception {
        // A loopback port with nothing listening refuses the connection.
        java.net.ServerSocket unused = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        // Closing frees the port, while getLocalPort still returns the number it was bound to.
        unused.close();
        // Points the client's base URL at that closed port.
        System.setProperty("lichess.baseUrl", "http://127.0.0.1:" + unused.getLocalPort());
        ChessAccount.UserStats user = await(cb -> client.fetchUserInfo(null, LichessServer.OPPONENT, x -> { cb.accept(x); return Unit.INSTANCE; }));
        // The callback still runs, with null, so await's future completes instead of timing out.
        assertNull(user);
    }
}
