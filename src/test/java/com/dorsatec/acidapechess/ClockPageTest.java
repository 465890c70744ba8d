/*
 * Starts a two-player local game as the play dialog would, then drives the game's clock subpage.
 * startDuel builds the activity, registers two human players, creates the game from GameSettings
 * and returns the active GamePage. The tests then find the "digitalClock" subpage and check that
 * its ChessClockView follows the game clock and that two of its buttons flip stored settings. The
 * main looper is idled after setup and after game creation so that posted work has run before the
 * page is read.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.Position;
import app.protocol.model.PlayerHandle;
import app.ui.widget.App;

import com.dorsatec.acidapechess.clock.ClockTimeControlData;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;
import com.dorsatec.acidapechess.playdialog.core.GameSettings;
import com.dorsatec.acidapechess.playdialog.core.GameStartMode;
import com.dorsatec.acidapechess.playdialog.core.GameTimes;
import com.dorsatec.acidapechess.playdialog.core.GameVariant;
import com.dorsatec.acidapechess.playdialog.core.PlayDialogGameCreator;
import com.dorsatec.acidapechess.playdialog.core.PlayerSettings;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The digital clock subpage of a game started with clocks.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockPageTest {
    /** A duel of two people at this device, created as the play dialog creates it. */
    static GamePage startDuel(GameTime time) {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        // Idling runs the work the activity posted during setup before players are added.
        shadowOf(Looper.getMainLooper()).idle();
        App app = activity.getApp();
        HumanAacPlayer anna = new HumanAacPlayer(app, UUID.randomUUID(), "Anna", null, null, null, null);
        HumanAacPlayer bert = new HumanAacPlayer(app, UUID.randomUUID(), "Bert", null, null, null, null);
        AppAccessorsKt.getHumanPlayerManager(app).addPlayer(anna);
        AppAccessorsKt.getHumanPlayerManager(app).addPlayer(bert);
        // Both players get the same GameTime, and the single player handle starts from the
        // standard start position.
        GameSettings settings = new GameSettings(GameStartMode.DEFAULT, GameVariant.STANDARD,
                Collections.singletonList(new PlayerHandle(Position.Companion.startPosition())),
                new PlayerSettings(anna, 100, null), new PlayerSettings(bert, 100, null), new GameTimes(time, time), false);
        // createGame does not return the page, so the looper is idled and the activity's active
        // page is taken instead.
        new PlayDialogGameCreator(app, settings, false).createGame();
        shadowOf(Looper.getMainLooper()).idle();
        return (GamePage) activity.getActivePage();
    }

    /** The clock subpage shows the game's clock; its settings button switches auto flag. */
    @Test
    public void clockSubpageShowsTheGameClock() {
        GamePage page = startDuel(new GameTime(3, 0, 2, null));
        ClockPage clockPage = (ClockPage) page.getSubpagePane().findPageById("digitalClock");
        ChessClockView clock = clockPage.getClock();
        ClockTimeControlData data = ClockTimeControlData.getDefault();
        // Times are in milliseconds: white 180000 and black 170000. The asserts below read them
        // straight back from the view with no looper idle in between.
        page.getGame().getClock().setState(180000, 170000, true, data, data, Position.Companion.startPosition(), false);
        assertEquals(180000, clock.getWhiteTime());
        assertEquals(170000, clock.getBlackTime());

        // The setting is read first so the test holds whether auto flag starts on or off.
        boolean autoFlag = AppAccessorsKt.getSettingsManager(clock).getAutoFlag();
        // The click goes through the view with this id, and the test expects it to change only the
        // auto flag setting.
        clock.findViewById(R.id.buttonEngineAnalysis).performClick();
        assertEquals(!autoFlag, AppAccessorsKt.getSettingsManager(clock).getAutoFlag());
    }

    /** The clock subpage's speaker button turns the game clock's sound off and back on. */
    @Test
    public void speakerButtonTogglesTheClockSound() {
        GamePage page = startDuel(new GameTime(3, 0, 2, null));
        ChessClockView clock = ((ClockPage) page.getSubpagePane().findPageById("digitalClock")).getClock();
        // The starting sound state is read from the game clock, so the checks below work from
        // either default.
        boolean sound = page.getGame().getClock().isSoundEnabled();
        clock.findViewById(R.id.buttonHintAnalysis).performClick();
        assertEquals(!sound, page.getGame().getClock().isSoundEnabled());
        // The view's own flag must follow the clock's, so both are checked after the toggle.
        assertEquals(!sound, clock.getSoundEnabled());
        // A second click must restore the original state, showing the button toggles rather than
        // only turning sound off.
        clock.findViewById(R.id.buttonHintAnalysis).performClick();
        assertEquals(sound, page.getGame().getClock().isSoundEnabled());
    }
}
