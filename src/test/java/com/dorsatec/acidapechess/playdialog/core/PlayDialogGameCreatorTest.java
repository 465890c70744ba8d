/*
 * Tests the creator that turns play dialog settings into a running game. humanDuel registers two
 * human players with the app's player manager and builds standard-game settings from the start
 * position: White gets a 3-minute clock and Black the default time. A test first asks
 * canCreateGame, then calls createGame and idles the main looper before checking the page that
 * opened and the recent list. The blindfold test changes only the blindfold flag and stops at
 * canCreateGame.
 */
package com.dorsatec.acidapechess.playdialog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chess.board.Position;
import app.protocol.model.PlayerHandle;
import app.ui.widget.App;

import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.TwoPlayerGame;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parked with the play dialog: moves to src/test/java once the app compiles as one piece.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDialogGameCreatorTest {
    /**
     * Anna has a country and a rating of 1800 while Bert has neither. The later checks read Anna's
     * rating back as the text "1800".
     */
    private static GameSettings humanDuel(App app, boolean blindfold) {
        HumanAacPlayer anna = new HumanAacPlayer(app, UUID.randomUUID(), "Anna", null, "DE", 1800, null);
        HumanAacPlayer bert = new HumanAacPlayer(app, UUID.randomUUID(), "Bert", null, null, null, null);
        // The settings refer to these same registered player objects.
        AppAccessorsKt.getHumanPlayerManager(app).addPlayer(anna);
        AppAccessorsKt.getHumanPlayerManager(app).addPlayer(bert);
        // Both sides are set to 100. White's clock is 3 minutes and Black's is the default time.
        return new GameSettings(GameStartMode.DEFAULT, GameVariant.STANDARD,
                Collections.singletonList(new PlayerHandle(Position.Companion.startPosition())),
                new PlayerSettings(anna, 100, null), new PlayerSettings(bert, 100, null),
                new GameTimes(new GameTime(3, 0, 2, null), GameTime.defaultTime), blindfold);
    }

    /** Play dialog, human duel: the game opens on a new page with both names, and the setup goes to the recent list. */
    @Test
    public void humanDuelOpensGamePageAndIsRemembered() {
        App app = SettingsPageTest.start().getApp();
        GameSettings settings = humanDuel(app, false);
        PlayDialogGameCreator creator = new PlayDialogGameCreator(app, settings, false);
        // Two human players make the settings' kind HUMAN_DUEL.
        assertEquals(GameMode.HUMAN_DUEL, settings.getKind());
        assertTrue(creator.canCreateGame());
        creator.createGame();
        // The page check waits until the main looper is idle, so any work the creator posted to it
        // has already run.
        shadowOf(Looper.getMainLooper()).idle();

        GamePage page = (GamePage) AppAccessorsKt.getAacActivity(creator).getActivePage();
        assertTrue(page.getGame() instanceof TwoPlayerGame);
        assertEquals("Anna", page.getGame().getWhiteName());
        assertEquals("1800", page.getGame().getWhiteRating());
        assertEquals("Bert", page.getGame().getBlackName());
        // assertSame requires the very settings object to sit first in the recent list, not an
        // equal copy.
        assertSame(settings, AppAccessorsKt.getRecentGameSettings(creator).getSettings().get(0));
    }

    /** Blindfold games are not in this edition: the creator refuses them and nothing is created. */
    @Test
    public void blindfoldRefused() {
        App app = SettingsPageTest.start().getApp();
        PlayDialogGameCreator creator = new PlayDialogGameCreator(app, humanDuel(app, true), false);
        // These settings differ from the first test only by the blindfold flag, so that flag alone
        // causes the refusal.
        assertFalse(creator.canCreateGame());
    }
}
