package com.dorsatec.acidapechess;

import static com.dorsatec.acidapechess.PuzzlePagesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.Move;
import app.chess.board.Piece;
import app.chess.board.Position;
import app.chess.board.Termination;

import com.dorsatec.acidapechess.pages.NewGamePage;
import com.pelnoria.apeapp.core.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.engines.DebianEngines;
import stubs.lichess.LichessServer;

/**
 * A lichess account's jobs from the app's start: the account sits in the app's account manager,
 * the main menu's "My profile" logs it in, and its session plays against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LichessConnectionTest {
    private LichessServer server;
    private StandaloneAacActivity activity;
    private final BlockingQueue<ChessAccount.ChessEvent> events = new LinkedBlockingQueue<>();
    private ChessAccount account;

    public final class Listener {
        @Subscribe
        public void on(ChessAccount.ChessEvent event) {
            events.add(event);
        }
    }

    /** The new game page's engine tabs list the engines: the Debian engine stands in for the built-ins. */
    @BeforeClass
    public static void engines() throws Exception {
        DebianEngines.install();
    }

    @Before
    public void start() throws Exception {
        server = new LichessServer().install();
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
    }

    @After
    public void stop() throws Exception {
        if (account != null) {
            account.close();
        }
        server.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lichess account the app keeps, in place of the guest accounts it made on its first start. */
    private ChessAccount account(String password) {
        ChessAccountManager manager = activity.getAccountManager();
        for (ChessAccount guest : new ArrayList<>(manager.getAccounts())) {
            manager.removeAccount(guest);
        }
        account = new ChessAccount(activity.getApp(), "lichess-1",
                new ChessAccountSettings(manager.getLichessServer(), false, LichessServer.USER, password));
        manager.addAccount(account);
        account.getEventBus().register2(new Listener());
        return account;
    }

    /** Clicks the view, or the nearest enclosing view that takes clicks. */
    private static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A finger's tap on the view showing label where the window lays it out (find lays the page out at 480x800). */
    private static void fingerTap(View page, String label) {
        View view = find(page, label, View.FIND_VIEWS_WITH_TEXT).get(0);
        page.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        SettingsPageTest.fingerTap(view);
    }

    /** Main menu, Online, "My profile": the account's tab connects it. */
    private ProfilePage openProfile() {
        activity.showMainMenu();
        idle();
        for (View v : find(activity.getMainLayout(), "Online", View.FIND_VIEWS_WITH_TEXT)) {
            if (((android.widget.TextView) v).getText().toString().equals("Online")) {
                click(v);
            }
        }
        idle();
        click(find(activity.getMainLayout(), "My profile", View.FIND_VIEWS_WITH_TEXT).get(0));
        idle();
        return (ProfilePage) activity.getActivePage();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends ChessAccount.ChessEvent> T next(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            idle();
            ChessAccount.ChessEvent event = events.poll(25, TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) {
                return (T) event;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private ChessAccount loggedIn() throws InterruptedException {
        ChessAccount a = account(LichessServer.PASSWORD);
        openProfile();
        waitFor(a::isLoggedIn);
        return a;
    }

    @Test
    public void myProfileLogsInAndShowsTheProfile() throws Exception {
        ChessAccount a = account(LichessServer.PASSWORD);
        ProfilePage page = openProfile();
        waitFor(a::isLoggedIn);
        waitFor(() -> server.received.contains("GET /api/user/" + LichessServer.USER));
        // the blitz rating row of the profile
        waitFor(() -> !find(page, "1850", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        assertFalse(find(page, LichessServer.USER, View.FIND_VIEWS_WITH_TEXT).isEmpty());
        // the row's last cell: the 120 blitz games the server counts
        android.view.ViewGroup blitz = (android.view.ViewGroup) find(page, "1850", View.FIND_VIEWS_WITH_TEXT).get(0).getParent();
        assertEquals("120", ((android.widget.TextView) blitz.getChildAt(5)).getText().toString());
    }

    /** The lobby socket's port closed: the guest's tab of My profile, tapped, tells the failure and offers Retry. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void anUnreachableLobbyIsReported() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("lichess.socketUrl", "ws://127.0.0.1:" + closed.getLocalPort());
        ProfilePage page = openProfile();
        fingerTap(page, "Anonymous");
        waitFor(() -> !find(page, "Could not log in as Anonymous.", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        assertFalse(find(page, "Retry", View.FIND_VIEWS_WITH_TEXT).isEmpty());
    }

    @Test
    public void aWrongPasswordIsReported() throws Exception {
        ChessAccount a = account("wrong");
        ProfilePage page = openProfile();
        next(ChessAccount.LoginFailedEvent.class);
        waitFor(a::isDisconnected);
        waitFor(() -> !find(page, "Could not log in as tester.", View.FIND_VIEWS_WITH_TEXT).isEmpty());
    }

    /** The challenge dialog the app shows for the lobby's challenge. */
    private View challengeDialog() throws InterruptedException {
        loggedIn();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LichessServer.OPPONENT, View.FIND_VIEWS_WITH_TEXT).isEmpty());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The game page the app opens for the game the server started. */
    private GamePage gamePage() throws InterruptedException {
        waitFor(() -> activity.getActivePage() instanceof GamePage && ((GamePage) activity.getActivePage()).getGame() instanceof ChessGame);
        waitFor(() -> server.received.stream().anyMatch(s -> s.startsWith("ws open /play/")));
        return (GamePage) activity.getActivePage();
    }

    /** The game menu from the page's actions in the menu bar, then one of its buttons. */
    private void gameMenu(int button) {
        click(find(activity.getMainLayout(), activity.getString(2131624089), View.FIND_VIEWS_WITH_TEXT).get(0));
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(find(dialog, activity.getString(button), View.FIND_VIEWS_WITH_TEXT).get(0));
        idle();
    }

    /** The accepted challenge's game on its page: own move sent, the reply shown, resigned from the game menu. */
    @Test
    public void acceptedChallengeIsPlayedOnItsPageAndResigned() throws Exception {
        click(find(challengeDialog(), "ACCEPT", View.FIND_VIEWS_WITH_TEXT).get(0));
        GamePage page = gamePage();
        ChessGame game = (ChessGame) page.getGame();
        assertTrue(server.received.contains("POST /challenge/" + LichessServer.CHALLENGE_ID + "/accept"));
        assertEquals(PlayerSide.WHITE, game.humanColor());
        assertEquals(LichessServer.OPPONENT, game.getBlackName());
        page.onUserMove(Move.factory.parseOrNull("e2e4", game.getCurrentNode()));
        waitFor(() -> server.received.stream().anyMatch(s -> s.contains("\"t\":\"move\"") && s.contains("\"from\":\"e2\"")));
        waitFor(() -> game.getMoveCount() == 3);
        assertEquals(Piece.BLACK_PAWN, page.getCurrentPosition().pieceAt(Position.Companion.parseSquare("e5")));
        assertFalse(find(page, "1. e4 e5", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        gameMenu(2131624006);
        waitFor(() -> server.received.stream().anyMatch(s -> s.contains("\"t\":\"resign\"")));
        assertEquals(new GameResult(GameOutcome.BLACK_WINS, Termination.RESIGN), game.getResult());
        assertFalse(find(activity.getWindow().getDecorView(), game.getResult().displayText(), View.FIND_VIEWS_WITH_TEXT).isEmpty());
    }

    @Test
    public void challengeIsDeclined() throws Exception {
        click(find(challengeDialog(), "DECLINE", View.FIND_VIEWS_WITH_TEXT).get(0));
        waitFor(() -> server.received.contains("POST /challenge/" + LichessServer.CHALLENGE_ID + "/decline"));
        waitFor(() -> account.getEngineEvents().isEmpty());
    }

    /**
     * Main menu "New", the lichess account chosen, PLAY: the seek goes out, the lobby redirects into
     * the game, whose page offers the draw from its game menu; the opponent agrees.
     */
    @Test
    public void seekedGameOpensItsPageAndIsDrawnFromTheGameMenu() throws Exception {
        ChessAccount a = account(LichessServer.PASSWORD);
        activity.showMainMenu();
        idle();
        click(find(activity.getMainLayout(), "New", View.FIND_VIEWS_WITH_TEXT).stream()
                .filter(v -> ((android.widget.TextView) v).getText().toString().equals("New")).findFirst().get());
        idle();
        NewGamePage page = (NewGamePage) activity.getActivePage();
        NewGamePage.access$getOpponentGroup$p(page).getAccountList().setSelection(a);
        idle();
        fingerTap(page, "PLAY");
        ChessGame game = (ChessGame) gamePage().getGame();
        assertTrue(server.received.stream().anyMatch(s -> s.startsWith("POST /setup/hook/")));
        assertEquals(LichessServer.GAME_ID, game.getGameId());
        gameMenu(2131624007);
        waitFor(game::isFinished);
        assertTrue(server.received.stream().anyMatch(s -> s.contains("\"t\":\"draw-yes\"")));
        assertEquals(new GameResult(GameOutcome.DRAW, Termination.DRAW), game.getResult());
        assertFalse(find(activity.getWindow().getDecorView(), game.getResult().displayText(), View.FIND_VIEWS_WITH_TEXT).isEmpty());
    }

    /** PLAY on the New page, then CANCEL while no opponent takes the seek: the hook leaves the lobby, no game opens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void cancelledSeekLeavesTheLobby() throws Exception {
        server.opponentTakesSeeks(false);
        ChessAccount a = account(LichessServer.PASSWORD);
        NewGamePage page = newGamePage();
        NewGamePage.access$getOpponentGroup$p(page).getAccountList().setSelection(a);
        idle();
        fingerTap(page, "PLAY");
        waitFor(() -> a.isLoggedIn() && server.hooks().contains("hook0001"));
        // the reply that carries the hook's id reaches the session just after the stand-in holds the hook
        Thread.sleep(200);
        idle();
        fingerTap(page, "CANCEL");
        waitFor(() -> server.hooks().isEmpty());
        assertEquals(page, activity.getActivePage());
        assertFalse(find(page, "PLAY", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        page.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/lichess").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/lichess/seek-cancelled.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Abort from the game menu at the start; the rematch (no control of the page offers it in the
     * build: the game's own rematch) leads to the next game's page, colours swapped.
     */
    @Test
    public void abortFromTheGameMenuThenTheRematchOpensTheNextGame() throws Exception {
        click(find(challengeDialog(), "ACCEPT", View.FIND_VIEWS_WITH_TEXT).get(0));
        GamePage page = gamePage();
        ChessGame game = (ChessGame) page.getGame();
        gameMenu(2131624014);
        waitFor(() -> game.isFinished() && server.received.stream().anyMatch(s -> s.contains("\"t\":\"abort\"")));
        assertEquals(Termination.ABORT, game.getResult().getEndReason());
        assertTrue(page.getCanRematch());
        game.rematch();
        waitFor(() -> activity.getActivePage() != page && activity.getActivePage() instanceof GamePage);
        ChessGame next = (ChessGame) ((GamePage) activity.getActivePage()).getGame();
        assertEquals(LichessServer.REMATCH_ID, next.getGameId());
        assertEquals(PlayerSide.BLACK, next.humanColor());
    }

    /** The chat page with the opponent: a line sent goes to the game's chat, the opponent's answer is shown. */
    @Test
    public void chatWithTheOpponentDuringTheGame() throws Exception {
        click(find(challengeDialog(), "ACCEPT", View.FIND_VIEWS_WITH_TEXT).get(0));
        gamePage();
        UserChatView.Companion.open(account, LichessServer.OPPONENT);
        idle();
        ChessPage page = activity.getActivePage();
        EditText entry = editTextIn(page);
        entry.setText("hello");
        entry.onEditorAction(4);
        waitFor(() -> server.received.stream().anyMatch(s -> s.contains("\"t\":\"talk\"") && s.contains("hello")));
        waitFor(() -> !find(page, "good luck", View.FIND_VIEWS_WITH_TEXT).isEmpty());
    }

    /** The game page's own chat: the opponent's answer shows there, no chat page opens over the game page. */
    @Test
    public void opponentsChatLineStaysOnTheGamePage() throws Exception {
        click(find(challengeDialog(), "ACCEPT", View.FIND_VIEWS_WITH_TEXT).get(0));
        GamePage page = gamePage();
        click(find(page, "User chat subpage", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0));
        idle();
        EditText entry = (EditText) find(page, "User chat entry", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0);
        entry.setText("hello");
        entry.onEditorAction(4);
        waitFor(() -> !find(page, "good luck", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        assertEquals(page, activity.getActivePage());
        assertEquals(null, UserChatView.Companion.find(account, LichessServer.OPPONENT));
    }

    /** The account's player search: typed letters list the matching players; a hit opens their profile. */
    @Test
    public void playerSearchOpensTheProfile() throws Exception {
        ChessAccount a = loggedIn();
        a.showRegisterPrompt();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(dialog, "Search entry", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0)).setText("op");
        ListView list = listIn(dialog);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // the hits sorted by name: opera, opponent
        View hit = list.getAdapter().getView(1, null, list);
        assertEquals(1, find(hit, LichessServer.OPPONENT, View.FIND_VIEWS_WITH_TEXT).size());
        list.performItemClick(hit, 1, list.getAdapter().getItemId(1));
        idle();
        ChessPage page = activity.getActivePage();
        assertTrue(page instanceof UserInfoView);
        waitFor(() -> !find(page, "1850", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        assertFalse(find(page, LichessServer.OPPONENT, View.FIND_VIEWS_WITH_TEXT).isEmpty());
    }

    private static View action(ChessPage page, String description) {
        for (View action : page.getActions()) {
            if (description.contentEquals(String.valueOf(action.getContentDescription()))) {
                return action;
            }
        }
        return null;
    }

    /** The account with its password, its profile opened from the main menu's Online / My profile by finger taps (it logs in). */
    private UsableScreensTest profileByTaps() throws Exception {
        account(LichessServer.PASSWORD);
        UsableScreensTest screen = new UsableScreensTest();
        screen.activity = activity;
        screen.menu("Online");
        screen.tap("My profile");
        return screen;
    }

    /**
     * By finger taps from the start: My profile logs in, the New page's Find opens another
     * player's profile; the bar's Follow turns into Unfollow, and back, as the account's following
     * list changes, without the page opened again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void followAndUnfollowFromTheProfile() throws Exception {
        UsableScreensTest screen = profileByTaps();
        // the stand-in's challenge to the logged-in account
        screen.tap("DECLINE");
        screen.tap("Main menu");
        screen.tap("New");
        screen.tap("lichess.org (tester)");
        screen.tap(activity.getActivePage().getActions().stream().filter(v -> "actionPlayerSearch".equals(v.getTag())).findFirst().get());
        editTextIn(screen.top()).setText("op");
        screen.tap(LichessServer.OPPONENT);
        screen.tap("Follow user");
        screen.tap("Unfollow user");
        screen.find("Follow user");
        assertTrue(server.following().isEmpty());
    }

    /**
     * By finger taps at phone size: the accepted challenge's game, its chat subpage's Block blocks
     * the opponent on lichess and shows his row in place of the chat, whose button unblocks him.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void blockAndUnblockFromTheGamesChat() throws Exception {
        UsableScreensTest screen = profileByTaps();
        screen.tap("ACCEPT");
        screen.tap("User chat subpage");
        // a frame drawn, as a phone draws each, lets the subpages' scroll to the chat land
        UsableScreensTest.draw(screen.top());
        screen.tap(screen.top().findViewById(R.id.action_chat_keyboard));
        waitFor(() -> server.blocking().contains(LichessServer.OPPONENT));
        screen.tap("Unblock");
        waitFor(() -> server.blocking().isEmpty());
        screen.find("User chat entry");
    }

    private java.util.Optional<View> newTile() {
        return find(activity.getMainLayout(), "New", View.FIND_VIEWS_WITH_TEXT).stream()
                .filter(v -> ((android.widget.TextView) v).getText().toString().equals("New")).findFirst();
    }

    /** Main menu "New": an open "Online" section hides it, a click closes that section. */
    private NewGamePage newGamePage() {
        activity.showMainMenu();
        idle();
        if (newTile().isEmpty()) {
            click(find(activity.getMainLayout(), "Online", View.FIND_VIEWS_WITH_TEXT).stream()
                    .filter(v -> ((android.widget.TextView) v).getText().toString().equals("Online")).findFirst().get());
            idle();
        }
        click(newTile().get());
        idle();
        return (NewGamePage) activity.getActivePage();
    }

    /** The New page opened on the guests; the lichess account logged in, the opponent followed, then chosen there: "Display friends" lists him. */
    @Test
    public void displayFriendsFromTheNewPage() throws Exception {
        NewGamePage page = newGamePage();
        ChessAccount a = loggedIn();
        UserInfoView.openUserInfo(a, LichessServer.OPPONENT);
        idle();
        ChessPage profile = activity.getActivePage();
        waitFor(() -> action(profile, "Follow user") != null);
        action(profile, "Follow user").performClick();
        waitFor(() -> a.getFollowing().contains(LichessServer.OPPONENT));
        assertEquals(page, newGamePage());
        NewGamePage.access$getOpponentGroup$p(page).getAccountList().setSelection(a);
        idle();
        View friends = page.getActions().stream().filter(v -> "actionOnlineFriends".equals(v.getTag())).findFirst().get();
        assertEquals(View.VISIBLE, friends.getVisibility());
        friends.performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(find(dialog, "Online Friends", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        ListView list = listIn(dialog);
        assertEquals(1, list.getCount());
        assertEquals(LichessServer.OPPONENT, ((com.dorsatec.acidapechess.login.ChallengePage.ChallengeModel) list.getItemAtPosition(0)).getOpponentName());
    }

    /**
     * The lichess guest made at the first start, without a session: its tab of My profile shows
     * the profile; chosen on the New page, the player search lists players and PLAY opens the game.
     */
    @Test
    public void theGuestShowsItsProfileSearchesAndPlays() throws Exception {
        ProfilePage profile = openProfile();
        ChessAccount guest = activity.getAccountManager().findAccountForServer(activity.getAccountManager().getLichessServer(), false);
        click(find(profile, guest.getDisplayNameOrUser() + " tab", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0));
        waitFor(() -> !find(profile, "1850", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        NewGamePage page = newGamePage();
        NewGamePage.access$getOpponentGroup$p(page).getAccountList().setSelection(guest);
        idle();
        page.getActions().stream().filter(v -> "actionPlayerSearch".equals(v.getTag())).findFirst().get().performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        editTextIn(dialog).setText("op");
        waitFor(() -> listIn(dialog).getAdapter() != null && listIn(dialog).getAdapter().getCount() == 2);
        ShadowDialog.getLatestDialog().dismiss();
        fingerTap(page, "PLAY");
        assertEquals(LichessServer.GAME_ID, ((ChessGame) gamePage().getGame()).getGameId());
        assertTrue(server.received.stream().anyMatch(s -> s.startsWith("POST /setup/hook/")));
    }

    /** The first EditText in the view tree (depth first). */
    public static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
