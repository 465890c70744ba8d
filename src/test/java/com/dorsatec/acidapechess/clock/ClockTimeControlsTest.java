package com.dorsatec.acidapechess.clock;

import static org.junit.Assert.assertEquals;

import app.chess.board.FenParser;
import app.chess.board.Position;
import app.chess.board.TimeControl2;

import org.junit.Test;

public class ClockTimeControlsTest {
    private static Position at(String sideAndMove) {
        return FenParser.INSTANCE.parse("4k3/8/8/8/8/8/8/4K3 " + sideAndMove, false);
    }

    /**
     * Each side's period follows its own moves: with 40/120 20/60 G/15+30, after white's 40th move
     * white shows period 2 while black, still to make its 40th, shows period 1; from move 61 on
     * black is in period 3 with increment.
     */
    @Test
    public void periodFollowsEachSidesMoves() {
        TimeControl2 control = TimeControl2.getWorldChampionship();
        assertEquals(new ClockTimeControlData(1, false), ClockTimeControlsKt.forMove(control, at("w - - 0 1")));
        assertEquals(new ClockTimeControlData(2, false), ClockTimeControlsKt.forSlotMove(control, at("b - - 0 40")));
        assertEquals(new ClockTimeControlData(1, false), ClockTimeControlsKt.forMove(control, at("b - - 0 40")));
        assertEquals(new ClockTimeControlData(2, false), ClockTimeControlsKt.forMove(control, at("w - - 0 41")));
        assertEquals(new ClockTimeControlData(3, true), ClockTimeControlsKt.forMove(control, at("w - - 0 61")));
    }

    /** A single-period control shows no period number, only its increment. */
    @Test
    public void singlePeriodShowsNoNumber() {
        assertEquals(new ClockTimeControlData(0, true), ClockTimeControlsKt.forMove(TimeControl2.getBlitz(), at("b - - 0 12")));
    }
}
