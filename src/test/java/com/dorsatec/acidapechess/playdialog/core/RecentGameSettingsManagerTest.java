/*
 * Tests the play dialog's list of recent game setups. One manager adds entries, and a fresh
 * manager on the same app reads them back from the stored settings. The checks show that a
 * repeated setup collapses into one entry placed first, that loaded entries come back with mode
 * RECENT, and that the position and clocks survive the round trip. They also show that an entry
 * naming a player the human player manager does not know is dropped on load.
 */
package com.dorsatec.acidapechess.playdialog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chess.board.FenParser;
import app.chess.board.Position;
import app.protocol.model.PlayerHandle;
import app.ui.widget.App;

import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;

import java.util.Collections;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engines.DebianEngines;

/**
 * The play dialog's recent games list, stored in the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentGameSettingsManagerTest {
    /** Engine players are listed from the engine directory: the Debian engine stands in for the built-ins. */
    @BeforeClass
    public static void engines() throws Exception {
        // Runs once, before any test in the class.
        DebianEngines.install();
    }

    /**
     * Builds CUSTOM-variant settings with both sides at 100, a 3-minute White clock and the
     * default Black clock. Only the players, the start position and the blindfold flag vary from
     * call to call.
     */
    private static GameSettings settings(HumanAacPlayer white, HumanAacPlayer black, Position start, boolean blindfold) {
        return new GameSettings(GameStartMode.DEFAULT, GameVariant.CUSTOM, Collections.singletonList(new PlayerHandle(start)),
                new PlayerSettings(white, 100, null), new PlayerSettings(black, 100, null),
                new GameTimes(new GameTime(3, 0, 2, null), GameTime.Companion.getDefault()), blindfold);
    }

    /** A game setup is stored and read back (position, players, clocks, blindfold), newest first. */
    @Test
    public void recentGamesStoredAndReadBack() {
        App app = SettingsPageTest.start().getApp();
        HumanAacPlayer anna = new HumanAacPlayer(app, UUID.randomUUID(), "Anna", null, null, null, null);
        HumanAacPlayer bert = new HumanAacPlayer(app, UUID.randomUUID(), "Bert", null, null, null, null);
        com.dorsatec.acidapechess.core.AppAccessorsKt.getHumanPlayerManager(app).addPlayer(anna);
        com.dorsatec.acidapechess.core.AppAccessorsKt.getHumanPlayerManager(app).addPlayer(bert);
        // A position with two kings and a white rook on h1: White to move, with kingside castling
        // allowed.
        Position start = FenParser.INSTANCE.parse("4k3/8/8/8/8/8/8/4K2R w K - 0 1", true);
        RecentGameSettingsManager manager = new RecentGameSettingsManager(app);
        // The list is cleared first, so only the three adds below count.
        manager.clear();
        manager.add(settings(anna, bert, start, false));
        manager.add(settings(bert, anna, start, true));
        // The third add repeats the first. The reload below holds two entries, with this setup
        // first.
        manager.add(settings(anna, bert, start, false));

        RecentGameSettingsManager reloaded = new RecentGameSettingsManager(app);
        assertEquals(2, reloaded.getSettings().size());
        GameSettings first = reloaded.getSettings().get(0);
        // This equality holds even though the loaded entry's mode is RECENT and the freshly built
        // one's mode is DEFAULT.
        assertEquals(settings(anna, bert, start, false), first);
        assertEquals(GameStartMode.RECENT, first.getMode());
        // Positions are compared with equalsPosition, not with equals.
        assertTrue(first.getPositions().get(0).equalsPosition(start));
        assertEquals(3.0f, first.getTimes().getWhite().getMinutes(), 0f);
    }

    /** An entry whose player was deleted is dropped on load. */
    @Test
    public void entryWithUnknownPlayerDropped() {
        App app = SettingsPageTest.start().getApp();
        // This player is never added to the human player manager, so a fresh manager cannot
        // resolve it.
        HumanAacPlayer gone = new HumanAacPlayer(app, UUID.randomUUID(), "Gone", null, null, null, null);
        RecentGameSettingsManager manager = new RecentGameSettingsManager(app);
        manager.clear();
        manager.add(settings(gone, gone, Position.Companion.startPosition(), false));
        // The stored entry names an unknown player, so the reload returns an empty list.
        assertEquals(0, new RecentGameSettingsManager(app).getSettings().size());
    }
}
