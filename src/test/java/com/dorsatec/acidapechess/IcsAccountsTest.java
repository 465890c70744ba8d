package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.chess.board.GameOutcome;
import app.chess.board.Move;
import app.chess.board.Position;

import com.dorsatec.acidapechess.pages.NewGamePage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.engines.DebianEngines;
import stubs.ics.IcsStandIn;

/**
 * The accounts jobs from the app's start against the FICS stand-in on localhost:5000: the main
 * menu's Connect, Accounts and All accounts, its profile page connects its account tab, the login
 * form adds accounts, a wrong password is reported, "Disconnect all", a challenge shown and
 * played, tells, finger and the notices page.
 */
@RunWith(RobolectricTestRunner.class)
public class IcsAccountsTest extends IcsServerFixture {
    /** The new game page's engine tabs list the engines: the Debian engine stands in for the built-ins. */
    @BeforeClass
    public static void engines() throws Exception {
        DebianEngines.install();
    }

    @Before
    public void setUp() throws Exception {
        start(IcsStandIn.Dialect.FICS);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> find(View root, String text) {
        return PuzzlePagesTest.find(root, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    }

    /** The views showing just text. */
    private static List<View> findExactly(View root, String text) {
        List<View> found = find(root, text);
        found.removeIf(v -> !text.contentEquals(v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription()));
        return found;
    }

    /** Clicks the view showing just text, or the nearest parent of it that takes clicks. */
    private static void click(View root, String text) {
        List<View> found = findExactly(root, text);
        assertFalse("no view shows " + text, found.isEmpty());
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static <T extends View> List<T> viewsOf(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(viewsOf(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    private ChessAccount ficsAccount(String name) {
        for (ChessAccount account : activity.getAccountManager().getAccounts()) {
            if (account.getServer() == activity.getAccountManager().getFicsServer() && name.equals(account.getUserName())) return account;
        }
        return null;
    }

    /** Clicks an item of a main menu section, opening the section first if needed. */
    private void clickMenuItem(String section, String text) {
        activity.showMainMenu();
        idle();
        if (findExactly(activity.getMainLayout(), text).isEmpty()) {
            if (findExactly(activity.getMainLayout(), section).isEmpty()) {
                // another section is open: closing it shows them all
                click(activity.getMainLayout(), "Online");
            }
            click(activity.getMainLayout(), section);
        }
        click(activity.getMainLayout(), text);
    }

    private void clickOnlineMenuItem(String text) {
        clickMenuItem("Online", text);
    }

    /** The main menu's "My profile" page, its first tab (the FICS guest) connecting on its own. */
    private ProfilePage openProfile() {
        clickOnlineMenuItem("My profile");
        assertTrue(activity.getActivePage() instanceof ProfilePage);
        return (ProfilePage) activity.getActivePage();
    }

    /** Adds a FICS account through the login form of the profile page's account menu. */
    private void addFicsAccount(ProfilePage page, String user, String password) {
        View tab = find(page, " tab").get(0);
        tab.performLongClick();
        idle();
        click(latestDialog(), "Add another account");
        View form = latestDialog();
        click(form, "FICS");
        click(form, "AUTHENTICATE");
        List<EditText> fields = viewsOf(form, EditText.class);
        assertEquals("Username entry", String.valueOf(fields.get(0).getHint()));
        fields.get(0).setText(user);
        fields.get(1).setText(password);
        idle();
        click(form, "OK");
    }

    @Test
    public void profileTabConnectsTheGuestWhichDisconnectsAndRetries() {
        ProfilePage page = openProfile();
        ChessAccount guest = page.getActiveTab().getAccount();
        await("guest login", guest::isLoggedIn);
        assertTrue(guest.getDisplayNameOrUser().startsWith("Guest"));
        // logged in, the tab shows the account's profile instead of the connecting view
        assertTrue(page.getActiveTab().getChildView().isShown());

        // the tab's account menu disconnects it; the tab then offers Retry, which logs in again
        find(page, " tab").get(0).performLongClick();
        idle();
        click(latestDialog(), "Disconnect");
        assertTrue(guest.isDisconnected());
        assertFalse(page.getActiveTab().getChildView().isShown());
        click(page, "Retry");
        await("login again", guest::isLoggedIn);

        clickOnlineMenuItem("Disconnect all");
        assertTrue(guest.isDisconnected());
    }

    /**
     * The main menu's Connect logs the FICS guest in on its server's tab, Accounts lists it and its
     * row's menu disconnects it, All accounts has a tab for every account, ICC's included.
     */
    @Test
    public void connectAccountsAndAllAccountsFromTheMainMenu() {
        clickOnlineMenuItem("Connect");
        AccountsPage servers = (AccountsPage) activity.getActivePage();
        ChessAccount guest = servers.getActiveTab().getAccount();
        assertEquals(activity.getAccountManager().getFicsServer(), guest.getServer());
        assertTrue(guest.getSettings().getLoginAsGuest());
        await("guest login", guest::isLoggedIn);

        clickOnlineMenuItem("Accounts");
        android.widget.ListView list = viewsOf(latestDialog(), android.widget.ListView.class).get(0);
        int row = activity.getAccountManager().getAccounts().indexOf(guest);
        assertEquals(guest, list.getItemAtPosition(row));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        idle();
        click(latestDialog(), "Disconnect");
        assertTrue(guest.isDisconnected());

        clickOnlineMenuItem("All accounts");
        List<AccountView> tabs = ((AccountsPage) activity.getActivePage()).getTabs();
        assertEquals(activity.getAccountManager().getAccounts().size(), tabs.size());
        assertTrue(tabs.stream().anyMatch(tab -> tab.getServer() == activity.getAccountManager().getIccServer()));
        // Connect again brings its page forward
        clickOnlineMenuItem("Connect");
        assertEquals(servers, activity.getActivePage());
    }

    @Test
    public void loginFormAddsAnAccountThatLogsIn() {
        ProfilePage page = openProfile();
        addFicsAccount(page, "alice", "secret");
        ChessAccount alice = ficsAccount("alice");
        assertNotNull(alice);
        click(page, "alice tab");
        await("login", alice::isLoggedIn);
        assertTrue(alice.isRegisteredUser());
        // stored under "chessAccountManager" and read back on the next start
        activity.getAccountManager().close();
        assertTrue(new ChessAccountManager(activity.getCore()).getAccounts().stream()
                .anyMatch(a -> "alice".equals(a.getUserName()) && "secret".equals(a.getSettings().getPassword())));
    }

    @Test
    public void wrongPasswordIsReportedOnItsTab() {
        ProfilePage page = openProfile();
        addFicsAccount(page, "alice", "wrong");
        ChessAccount alice = ficsAccount("alice");
        click(page, "alice tab");
        // the tab shows the failure with its Retry button (no dialog over the account's own tab)
        await("login failure", () -> find(page, "Could not log in as alice.").stream().anyMatch(View::isShown));
        assertFalse(alice.isLoggedIn());
        assertTrue(server.received().contains("wrong"));
    }

    /** The challenge dialog the app shows once the logged-in guest is challenged. */
    private View challengeDialog() {
        ChessAccount guest = openProfile().getActiveTab().getAccount();
        await("guest login", guest::isLoggedIn);
        server.challengeFrom("bob", 5, 0);
        await("challenge dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !find(latestDialog(), "Incoming Challenge").isEmpty());
        return latestDialog();
    }

    @Test
    public void acceptedChallengeOpensTheGamePlayedBothWaysToItsEnd() {
        server.queueOpponentMoves("e2-e4");
        click(challengeDialog(), "ACCEPT");
        await("game page", () -> activity.getActivePage() instanceof GamePage
                && ((GamePage) activity.getActivePage()).getGame() instanceof ChessGame);
        GamePage page = (GamePage) activity.getActivePage();
        ChessGame game = (ChessGame) page.getGame();
        assertEquals(PlayerSide.BLACK, game.humanColor());
        await("white's first move", () -> !game.getCurrentNode().isWhiteToMove());
        Position afterE4 = game.getCurrentNode();
        page.onUserMove(Move.factory.parseOrNull("e7e5", afterE4));
        await("move sent", () -> server.received().contains("e7-e5"));
        server.endGame("bob resigns", "0-1");
        await("game end", game::isFinished);
        assertEquals(GameOutcome.BLACK_WINS, game.getResult().getCode());
    }

    /** By finger taps at phone size: the guest's seek from the New page meets bob, the user white; the board opens from white's side. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void ownGameOpensFromTheUsersSide() {
        UsableScreensTest screen = new UsableScreensTest();
        screen.activity = activity;
        screen.menu("Online");
        screen.tap("My profile");
        ChessAccount guest = ((ProfilePage) activity.getActivePage()).getActiveTab().getAccount();
        await("guest login", guest::isLoggedIn);
        screen.tap("Main menu");
        screen.tap("New");
        screen.tap("PLAY");
        await("game page", () -> activity.getActivePage() instanceof GamePage);
        assertFalse(((GamePage) activity.getActivePage()).getFlipped());
    }

    /** Disconnecting during a game loses it for the side the user plays. */
    @Test
    public void disconnectDuringTheGameLosesIt() {
        click(challengeDialog(), "ACCEPT");
        await("game page", () -> activity.getActivePage() instanceof GamePage
                && ((GamePage) activity.getActivePage()).getGame() instanceof ChessGame);
        ChessGame game = (ChessGame) ((GamePage) activity.getActivePage()).getGame();
        clickOnlineMenuItem("Disconnect all");
        assertTrue(game.isFinished());
        assertEquals(GameOutcome.WHITE_WINS, game.getResult().getCode());
        assertEquals(app.chess.board.Termination.DISCONNECT, game.getResult().getEndReason());
    }

    @Test
    public void declinedChallengeIsDeclinedOnTheServer() {
        click(challengeDialog(), "DECLINE");
        await("declined", () -> server.received().stream().anyMatch(l -> l.startsWith("decline"))
                && activity.getAccountManager().getAccountInfos().isEmpty());
    }

    @Test
    public void tellOpensTheChatPageThatRepliesAndFingersTheUser() {
        ProfilePage profile = openProfile();
        addFicsAccount(profile, "alice", "secret");
        ChessAccount alice = ficsAccount("alice");
        click(profile, "alice tab");
        await("login", alice::isLoggedIn);
        server.tellFrom("bob", "hello");
        await("chat page", () -> UserChatView.Companion.find(alice, "bob") != null);
        UserChatView chat = UserChatView.Companion.find(alice, "bob");
        activity.showPage(chat, PageManager.PageNavigationSource.USER);
        idle();
        assertFalse(find(chat, "hello").isEmpty());
        EditText input = viewsOf(chat, EditText.class).get(0);
        input.setText("hi bob");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await("tell sent", () -> server.received().contains("tell bob hi bob"));

        // the page's actions: challenge, user info, block
        List<View> actions = chat.getActions();
        actions.get(actions.size() - 2).performClick();
        idle();
        await("profile page", () -> activity.getActivePage() instanceof UserInfoView && server.received().contains("finger bob"));
        await("profile shown", () -> !find(activity.getActivePage(), "1500").isEmpty());
        // Block: the page shows bob's row (which unblocks him) in place of the chat at once.
        activity.showPage(chat, PageManager.PageNavigationSource.USER);
        actions = chat.getActions();
        actions.get(actions.size() - 1).performClick();
        await("blocked row", () -> !find(chat, "bob is blocked").isEmpty());
    }

    @Test
    public void notificationsPageShowsServerAnnouncements() {
        ChessAccount guest = openProfile().getActiveTab().getAccount();
        await("guest login", guest::isLoggedIn);
        clickOnlineMenuItem("Notifications");
        assertTrue(activity.getActivePage() instanceof ServerNotificationsPage);
        server.announce("admin", "Server restart at noon");
        await("announcement shown", () -> !find(activity.getActivePage(), "Server restart at noon").isEmpty());
    }

    /**
     * "Follow user" on a profile puts the user on the friend (notify) list, which the new game
     * page's "Display friends" button then shows.
     */
    @Test
    public void followedUserIsInTheFriendList() {
        ProfilePage profile = openProfile();
        addFicsAccount(profile, "alice", "secret");
        ChessAccount alice = ficsAccount("alice");
        click(profile, "alice tab");
        await("login", alice::isLoggedIn);
        UserInfoView.Companion.openUserInfo(alice, "bob");
        await("profile loaded", () -> activity.getActivePage().getActions().stream()
                .anyMatch(v -> "Follow user".contentEquals(String.valueOf(v.getContentDescription()))));
        activity.getActivePage().getActions().stream()
                .filter(v -> "Follow user".contentEquals(String.valueOf(v.getContentDescription()))).findFirst().get().performClick();
        await("followed", () -> server.received().contains("+notify bob") && alice.getFollowing().contains("bob"));
        // main menu "New", alice chosen in the page's account list, its "Display friends" button
        activity.showMainMenu();
        idle();
        click(activity.getMainLayout(), "New");
        NewGamePage page = (NewGamePage) activity.getActivePage();
        NewGamePage.access$getOpponentGroup$p(page).getAccountList().setSelection(alice);
        idle();
        // the button's description is not on its view (Widget2.setDescription only keeps it): found by its name
        View friendsButton = page.getActions().stream().filter(v -> "actionOnlineFriends".equals(v.getTag())).findFirst().get();
        assertEquals(View.VISIBLE, friendsButton.getVisibility());
        friendsButton.performClick();
        idle();
        View dialog = latestDialog();
        assertFalse(find(dialog, "Online Friends").isEmpty());
        android.widget.ListView friends = viewsOf(dialog, android.widget.ListView.class).get(0);
        assertEquals(1, friends.getCount());
        assertEquals("bob", ((com.dorsatec.acidapechess.login.ChallengePage.ChallengeModel) friends.getItemAtPosition(0)).getOpponentName());
    }

    /** Main menu "New", the account chosen in its account list. */
    private NewGamePage newGamePage(ChessAccount account) {
        activity.showMainMenu();
        idle();
        click(activity.getMainLayout(), "New");
        NewGamePage page = (NewGamePage) activity.getActivePage();
        NewGamePage.access$getOpponentGroup$p(page).getAccountList().setSelection(account);
        idle();
        return page;
    }

    /** The New page's PLAY on the logged-in guest posts a seek no one meets: the page offers CANCEL, which withdraws it. */
    @Test
    public void seekFromTheNewPageIsCancelled() {
        server.addPlayer("bob", 1500, false).acceptsSeeks(false);
        ChessAccount guest = openProfile().getActiveTab().getAccount();
        await("guest login", guest::isLoggedIn);
        NewGamePage page = newGamePage(guest);
        click(page, "PLAY");
        await("seek sent", () -> server.received().contains("seek 5 0 u"));
        click(page, "CANCEL");
        await("seek withdrawn", () -> server.received().contains("unseek"));
        assertFalse(findExactly(page, "PLAY").isEmpty());
    }

    /** The New page's player search on the logged-in guest: "bo" lists bob from the server's who list; his row opens his profile. */
    @Test
    public void playerSearchFromTheNewPageOpensTheProfile() {
        ChessAccount guest = openProfile().getActiveTab().getAccount();
        await("guest login", guest::isLoggedIn);
        newGamePage(guest).getActions().stream().filter(v -> "actionPlayerSearch".equals(v.getTag())).findFirst().get().performClick();
        idle();
        View dialog = latestDialog();
        ((EditText) find(dialog, "Search entry").get(0)).setText("bo");
        android.widget.ListView list = viewsOf(dialog, android.widget.ListView.class).get(0);
        await("bob listed", () -> list.getAdapter() != null && list.getCount() == 1);
        assertTrue(server.received().contains("who v"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        await("bob's profile", () -> activity.getActivePage() instanceof UserInfoView && !find(activity.getActivePage(), "1500").isEmpty());
    }

    /** Notifications: the sender of an announcement, no player on the server, opens a profile telling so. */
    @Test
    public void announcementSenderOpensTheNoPlayerProfile() {
        ChessAccount guest = openProfile().getActiveTab().getAccount();
        await("guest login", guest::isLoggedIn);
        clickOnlineMenuItem("Notifications");
        server.announce("admin", "Server restart at noon");
        await("announcement shown", () -> !findExactly(activity.getActivePage(), "admin").isEmpty());
        click(activity.getActivePage(), "admin");
        await("no player", () -> activity.getActivePage() instanceof UserInfoView
                && !find(activity.getActivePage(), "No data for this player.").isEmpty());
    }
}
