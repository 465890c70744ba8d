package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.egtb.EgtbServer;
import stubs.engines.DebianEngines;

/**
 * At phone size, from the start by finger taps (UsableScreensTest's finders): controls and labels
 * that used to lie out of reach, over one another or out of line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScreensFitTest {
    private final UsableScreensTest screen = new UsableScreensTest();

    @Before
    public void setUp() throws Exception {
        DebianEngines.install();
    }

    private void start() {
        screen.activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
    }

    /** The main menu's Analyze, waited for until its engine runs. */
    private AnalysisController analyze() throws InterruptedException {
        screen.menu("Analyze");
        screen.find("Toggle auto analysis");
        AnalysisController analysis = ((GamePage) screen.activity.getActivePage()).getAnalysisController();
        while (!analysis.getSubpages2().iterator().next().getInitCompleted()) {
            SettingsPageTest.idle();
            Thread.sleep(20);
        }
        return analysis;
    }

    @After
    public void tearDown() {
        DebianEngines.uninstall();
    }

    /** The analysis page's tool column is dragged to Toggle auto analysis, seen whole, which asks for the time per move. */
    @Test
    public void autoAnalysisReachedInTheToolColumn() throws InterruptedException {
        start();
        analyze();
        View toggle = screen.find("Toggle auto analysis");
        // dragged into the window whole
        UsableScreensTest.see(toggle);
        android.graphics.Rect shown = new android.graphics.Rect();
        toggle.getGlobalVisibleRect(shown);
        assertEquals(toggle.getHeight(), shown.height());
        screen.tap(toggle);
        assertTrue(screen.top() != screen.activity.getWindow().getDecorView());
        screen.find("OK");
    }

    /** A tablebase position's answer is read whole beside its indicator. */
    @Test
    public void tablebaseAnswerReadWhole() throws Exception {
        com.sun.net.httpserver.HttpServer egtb = EgtbServer.start(0);
        System.setProperty("aac.egtbUrl", "http://127.0.0.1:" + egtb.getAddress().getPort() + EgtbServer.PATH);
        try {
            start();
            analyze().setPositions(
                    java.util.Collections.singletonList(app.chess.board.FenParser.INSTANCE.parse("8/8/8/8/8/8/k7/4K2R w K - 0 1", true)));
            UsableScreensTest.seeWhole(screen.find("EGTB draw"));
        } finally {
            ((GamePage) screen.activity.getActivePage()).getAnalysisController().close();
            egtb.stop(0);
            System.clearProperty("aac.egtbUrl");
        }
    }

    /** The New page's time steppers' labels stand apart: minutes, seconds, increment. */
    @Test
    public void stepperLabelsApartOnTheNewPage() {
        start();
        screen.menu("New");
        String[] labels = {"minutes", "seconds", "increment"};
        for (int i = 0; i + 1 < labels.length; i++) {
            android.widget.TextView label = (android.widget.TextView) screen.find(labels[i]);
            int[] at = new int[2];
            int[] next = new int[2];
            label.getLocationInWindow(at);
            screen.find(labels[i + 1]).getLocationInWindow(next);
            assertTrue(labels[i] + " touches " + labels[i + 1], at[0] + label.getLayout().getLineWidth(0) < next[0]);
        }
    }

    /** On the New page a finger on Decrement minutes lowers them; the time control settings button beside them opens its dialog. */
    @Test
    public void minutesLoweredBesideTheTimeControlSettings() {
        start();
        screen.menu("New");
        screen.tap("Decrement minutes");
        screen.find("04");
        screen.tap("Time control settings");
        screen.find("RESTORE DEFAULT");
    }

    /** The Properties date picker shows each day of the month under its weekday, its last day in the dialog. */
    @Test
    public void datePickerDaysUnderTheirWeekdays() {
        LocalDate today = LocalDate.now();
        start();
        screen.tap("Properties");
        screen.tap(today.toString());
        for (int day = 1; day <= today.lengthOfMonth(); day++) {
            String weekday = today.withDayOfMonth(day).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US).substring(0, 2);
            int[] header = new int[2];
            int[] cell = new int[2];
            screen.find(weekday).getLocationInWindow(header);
            View dayCell = screen.find(String.valueOf(day));
            while (!(dayCell.getParent() instanceof android.widget.TableRow)) {
                dayCell = (View) dayCell.getParent();
            }
            dayCell.getLocationInWindow(cell);
            assertEquals(day + " under " + weekday, header[0], cell[0]);
        }
        UsableScreensTest.see(screen.find(String.valueOf(today.lengthOfMonth())));
    }

    /** Position / Edit, Position settings: each castle right shows its name, and a tap shows its other state. */
    @Test
    public void castleRightsNamedAndTheirStateShown() {
        start();
        screen.menu("Position / Edit");
        screen.tap("Position settings");
        for (String right : new String[] {"WHITE QUEENSIDE", "WHITE KINGSIDE", "BLACK QUEENSIDE", "BLACK KINGSIDE"}) {
            UsableScreensTest.seeWhole(screen.find(right));
        }
        View toggle = (View) screen.find("WHITE KINGSIDE").getParent().getParent();
        android.graphics.Bitmap on = UsableScreensTest.draw(toggle);
        screen.tap(toggle);
        assertTrue("WHITE KINGSIDE looks the same after a tap", !on.sameAs(UsableScreensTest.draw(toggle)));
    }

    /** Players / Add player: the name entries and the country take their column's width, to the row's end. */
    @Test
    public void playerNameFieldsFillTheirColumn() {
        start();
        screen.menu("Settings");
        screen.tap("MANAGE PLAYERS");
        screen.tap("Add player");
        for (String field : new String[] {"First name entry", "Last name entry", "Country button"}) {
            View entry = screen.find(field);
            UsableScreensTest.see(entry);
            assertEquals(field + " to its row's end", ((View) entry.getParent()).getWidth(), entry.getRight());
        }
    }
}
