/*
 * Drives two dialogs: the scratch-game dialog opened from the main menu, and the game properties
 * dialog. Each test starts from a page after 1.e4. Views are clicked by their text or content
 * description, and the main looper is idled after every click so that dialogs and page changes are
 * in place before the next lookup. dialog() always reads the most recently shown dialog, so the
 * order of clicks decides which window is searched.
 */
package com.dorsatec.acidapechess.dialogs;

import static org.junit.Assert.assertEquals;
import static com.dorsatec.acidapechess.PuzzlePagesTest.find;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.Move;
import app.chess.board.Termination;

import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.LichessConnectionTest;
import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.gameactions.commands.GameCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The scratch game dialog (main menu) and the game properties dialog (the game page's actions). */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {
    /**
     * Set by start(); the main layout and the active page are read from it afterwards.
     */
    private StandaloneAacActivity activity;

    private static void idle() {
        // Runs every queued main-looper task, so posted UI work is finished before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main page after 1.e4. */
    private GamePage start() throws Exception {
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        GamePage page = (GamePage) activity.getActivePage();
        Game game = page.getGame();
        // After this move the board differs from the start position, which lets the scratch-game
        // test tell the offered board from a fresh one.
        game.makeMove(Move.factory.parse("e2e4", game.getCurrentNode()), false);
        idle();
        return page;
    }

    private static void click(View root, String text, int flags) {
        // Takes the first match only, then climbs to the nearest clickable ancestor, because the
        // match may be a label inside a clickable row; the match needs such an ancestor.
        View view = find(root, text, flags).get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View dialog() {
        // ShadowDialog records the latest dialog shown; its decor view is the root for finding
        // that dialog's views.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Position / New offers the current board (not the start position) and opens a new game on it. */
    @Test
    public void scratchGameOpensANewGameOnTheCurrentBoard() throws Exception {
        GamePage main = start();
        activity.showMainMenu();
        idle();
        click(activity.getMainLayout(), "Position / New", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // OK accepts the board the dialog offers, unchanged.
        click(dialog(), "OK", View.FIND_VIEWS_WITH_TEXT);
        GamePage page = (GamePage) activity.getActivePage();
        assertNotSame(main, page);
        // The new page is a different page object but starts from the main page's position after
        // 1.e4.
        assertTrue(page.getCurrentPosition().equalsPosition(main.getCurrentPosition()));
    }

    /** The game's tags and White's name edited in the properties dialog go to its PGN; a win set by hand is recorded as a resignation. */
    @Test
    public void gamePropertiesEditTheTags() throws Exception {
        GamePage page = start();
        click(activity.getMainLayout(), "Properties", View.FIND_VIEWS_WITH_TEXT);
        View properties = dialog();
        // The Event label's parent is its row, and the edit text in that row takes the new event
        // name.
        View row = (View) find(properties, "Event:", View.FIND_VIEWS_WITH_TEXT).get(0).getParent();
        LichessConnectionTest.editTextIn(row).setText("Club championship");
        // Tapping White opens a name dialog on top, so dialog() returns that dialog until its OK
        // is clicked; properties still holds the first dialog's root for the later clicks.
        SettingsPageTest.tap(properties, "White");
        ((EditText) find(dialog(), "Last name entry", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0)).setText("Carlsen");
        click(dialog(), "OK", View.FIND_VIEWS_WITH_TEXT);
        // A 1-0 result chosen by hand is expected to be stored as a White win by resignation.
        click(properties, "1-0", View.FIND_VIEWS_WITH_TEXT);
        click(properties, "OK", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("Club championship", page.getGame().getEventName());
        assertTrue(GameCommands.toPgn(page.getGame()).contains("[White \"Carlsen\"]"));
        assertEquals(new GameResult(GameOutcome.WHITE_WINS, Termination.RESIGN), page.getGame().getResult());
    }

    /** The Date field's picker shows the month's days; a day tapped and confirmed becomes the game's date. */
    @Test
    public void gamePropertiesDatePickedFromTheCalendar() throws Exception {
        GamePage page = start();
        click(activity.getMainLayout(), "Properties", View.FIND_VIEWS_WITH_TEXT);
        View properties = dialog();
        // Pulls the Date tag's dotted year.month.day value out of the generated PGN; (?s) lets .*
        // span the PGN's lines.
        String date = GameCommands.toPgn(page.getGame()).replaceAll("(?s).*\\[Date \"([0-9.]+)\"\\].*", "$1");
        // The day picked always differs from the current one: 2 if the date is the first of the
        // month, otherwise 1, so the saved date must change.
        String day = date.endsWith(".01") ? "2" : "1";
        // The field shows the date with dashes, so that text is tapped to open the picker.
        SettingsPageTest.tap(properties, date.replace('.', '-'));
        SettingsPageTest.tap(dialog(), day);
        click(dialog(), "OK", View.FIND_VIEWS_WITH_TEXT);
        click(properties, "OK", View.FIND_VIEWS_WITH_TEXT);
        // substring(0, 8) keeps the year, the month and both dots; for a date ending .15, day 1 is
        // picked and the tag must end .01.
        assertTrue(GameCommands.toPgn(page.getGame()).contains("[Date \"" + date.substring(0, 8) + "0" + day + "\"]"));
    }
}
