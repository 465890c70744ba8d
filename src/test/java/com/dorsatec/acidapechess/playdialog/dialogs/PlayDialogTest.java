/*
 * Drives the play dialog end to end inside the standalone activity under Robolectric. A test opens
 * the dialog from the main menu, confirms it, and checks the active game page and the recent
 * settings list. idle runs the tasks queued on the main looper. idleUntil polls for work that
 * finishes elsewhere, such as engine loading and an engine's move. find looks views up by content
 * description after a forced layout. The tests cover a start on the defaults, the controls shown
 * for a human side, the personality picker's bar, a 5+3 engine game that answers a tapped move,
 * and replaying an older recent game.
 */
package com.dorsatec.acidapechess.playdialog.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import app.chess.board.Position;
import app.protocol.model.PlayerHandle;
import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

import com.dorsatec.acidapechess.EngineGame;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.PlayerSide;
import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.board.animation.BoardWidgetMovesTest;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.SliderAndListTest;
import com.pelnoria.apeapp.android.ui.StepperTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.engine.widgets.PersonalityPicker;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;
import com.dorsatec.acidapechess.playdialog.core.GameSettings;
import com.dorsatec.acidapechess.playdialog.core.GameStartMode;
import com.dorsatec.acidapechess.playdialog.core.GameTimes;
import com.dorsatec.acidapechess.playdialog.core.GameVariant;
import com.dorsatec.acidapechess.playdialog.core.PlayerSettings;
import com.dorsatec.acidapechess.playdialog.core.RecentGameSettingsManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.engines.DebianEngines;

/**
 * The play dialog from the main menu's "play" tile.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDialogTest {
    /** Engine players are listed from the engine directory: the Debian engine stands in for the built-ins. */
    @BeforeClass
    public static void engines() throws Exception {
        // Runs once, before any test in the class.
        DebianEngines.install();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 60000 ms, idling the looper and sleeping 20 ms between checks so other
     * threads can make progress. The final idle runs tasks posted after the last check. A timeout
     * does not fail here; the caller's assertions catch it.
     */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * Lays the tree out at a fixed 480×800 size, then returns the first view whose content
     * description matches, or null if none does.
     */
    private static View find(View root, String description) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Main menu "Position / Play": the play dialog opens over the main page. */
    public static PlayDialog openPlayDialog(StandaloneAacActivity activity) {
        // Each idle lets the menu appear before the tile is clicked and lets the dialog open
        // before it is looked up. The newest active dialog is taken to be the play dialog.
        activity.showMainMenu();
        idle();
        find(activity.getMainLayout(), "Position / Play").performClick();
        idle();
        List<ConfirmDialog> dialogs = activity.getApp().getActiveDialogs();
        return (PlayDialog) dialogs.get(dialogs.size() - 1);
    }

    private static GameSettings duel(App app, String white, String black) {
        HumanAacPlayer w = new HumanAacPlayer(app, UUID.randomUUID(), white, null, null, null, null);
        HumanAacPlayer b = new HumanAacPlayer(app, UUID.randomUUID(), black, null, null, null, null);
        AppAccessorsKt.getHumanPlayerManager(app).addPlayer(w);
        AppAccessorsKt.getHumanPlayerManager(app).addPlayer(b);
        return new GameSettings(GameStartMode.DEFAULT, GameVariant.STANDARD,
                Collections.singletonList(new PlayerHandle(Position.Companion.startPosition())),
                new PlayerSettings(w, 100, null), new PlayerSettings(b, 100, null),
                new GameTimes(new GameTime(3, 0, 2, null), GameTime.defaultTime), false);
    }

    /** OK starts the game on the defaults and keeps its setup as the newest recent game. */
    @Test
    public void playDialogStartsGameAndRemembersIt() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        PlayDialog dialog = openPlayDialog(activity);
        // confirm acts as the dialog's OK button.
        dialog.confirm();
        idle();

        // The setup just started is the newest recent entry, and it now reads as mode RECENT.
        GameSettings started = AppAccessorsKt.getRecentGameSettings(dialog).getSettings().get(0);
        assertEquals(GameStartMode.RECENT, started.getMode());
        assertEquals(GameVariant.STANDARD, started.getVariant());
        GamePage page = (GamePage) AppAccessorsKt.getAacActivity(dialog).getActivePage();
        assertEquals(started.getWhite().getPlayer().getName(), page.getGame().getWhiteName());
    }

    /** A human side (White, the app's own player) offers no engine personality, as updateControls sets it from the start. */
    @Test
    public void humanSideShowsNoPersonalityPickers() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        openPlayDialog(activity);
        // The latest dialog window is the play dialog's window.
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // White is a human, so its strength control is shown but neither personality picker is.
        assertNotNull(find(window, "White strength"));
        assertNull(find(window, "White personality"));
        assertNull(find(window, "White comparable personality"));
    }

    /** An engine side's personality picker: its bar spans the engine's personalities and stands at the chosen one. */
    @Test
    public void personalityPickerBarStandsAtTheChosenPersonality() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        // Three personalities are built with only their names set.
        List<EnginePersonality> three = new ArrayList<>();
        for (String name : List.of("Solid", "Sharp", "Wild")) {
            three.add(new EnginePersonality(name, name, List.of(), null, null, null));
        }
        PersonalityPicker picker = new PersonalityPicker(activity.getApp());
        // The second personality, "Sharp", is the chosen one. With three entries the bar runs 0 to
        // 2 (so its maximum is 2), and its progress 1 is the chosen entry's index.
        picker.setModel(new PersonalityPicker.PersonalityPickerModel(three, null, three.get(1)));
        ProgressBar bar = SliderAndListTest.find(ComponentViewKt.getView(picker), ProgressBar.class);
        assertEquals(2, bar.getMax());
        assertEquals(1, bar.getProgress());
    }

    /**
     * With the engines loaded the engine is offered as Black; OK on 5+3 starts the engine game,
     * logged with its time control and titled with the players, which answers a tapped move.
     */
    @Test
    public void engineOfferedAsBlackAnswersATappedMove() throws InterruptedException {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        // Engines load asynchronously, so the dialog is opened only once a default engine is
        // known.
        idleUntil(() -> activity.getEngineManager().getDefaultEngine() != null);
        PlayDialog dialog = openPlayDialog(activity);
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Three taps on each side's increment stepper. The analytics check below expects the time
        // control "5+3".
        for (int i = 0; i < 3; i++) {
            StepperTest.tap(find(window, "Increment white increment"));
            StepperTest.tap(find(window, "Increment black increment"));
        }
        dialog.confirm();
        // The page's game starts after work off the main thread, so the test polls for it.
        idleUntil(() -> ((GamePage) activity.getActivePage()).getGame().isStarted());

        Game game = ((GamePage) activity.getActivePage()).getGame();
        assertTrue(game instanceof EngineGame);
        // The human plays White, which leaves Black to the engine.
        assertEquals(PlayerSide.WHITE, game.humanColor());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // Reads the parameters of the last logged "game_started" event.
        assertEquals("5+3", analytics.loggedParameters(analytics.loggedEvents().lastIndexOf("game_started")).getString("time_control"));
        assertEquals(game.getWhiteName() + " - " + game.getBlackName(), ((GamePage) activity.getActivePage()).getTitle());
        BoardWidget board = ((GamePage) activity.getActivePage()).getBoards().getPrimaryBoard();
        // Tapping e2 and then e4 plays the human's move.
        BoardWidgetMovesTest.tap(board, "e2");
        BoardWidgetMovesTest.tap(board, "e4");
        // Polls until the engine has answered, which shows as a move count of 3.
        idleUntil(() -> game.getMoveCount() == 3);
        assertEquals(3, game.getMoveCount());
    }

    /** The dialog opens on the newest recent game; an older one picked in the recent games dialog is played. */
    @Test
    public void recentGameOfferedAgain() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        App app = activity.getApp();
        // The older duel is added first and the newer one second, so Carl–Dora is at index 0 and
        // Anna–Bert at index 1.
        RecentGameSettingsManager recent = activity.getCore().getRecentGameSettings();
        GameSettings older = duel(app, "Anna", "Bert");
        recent.add(older);
        recent.add(duel(app, "Carl", "Dora"));

        PlayDialog dialog = openPlayDialog(activity);
        // The "Recent games" button opens a RecentGamesDialog, which becomes the newest active
        // dialog.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Recent games").performClick();
        idle();
        RecentGamesDialog recentDialog = (RecentGamesDialog) app.getActiveDialogs().get(app.getActiveDialogs().size() - 1);
        // a tap on the older entry's row
        android.widget.ListView rows = (android.widget.ListView) ComponentViewKt.getView(RecentGamesDialog.access$getRecentList$p(recentDialog));
        // Fills in the list's rows so that the child at position 1 exists before it is clicked.
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        idle();
        // Confirms the play dialog with the setup picked from the recent list.
        dialog.confirm();
        idle();

        GamePage page = (GamePage) activity.getActivePage();
        assertEquals("Anna", page.getGame().getWhiteName());
        assertEquals("Bert", page.getGame().getBlackName());
        // Playing the older entry moves it back to the front of the recent list.
        assertEquals(older, recent.getSettings().get(0));
    }
}
