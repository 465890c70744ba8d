package com.dorsatec.acidapechess.engine.core

import app.chess.board.Move
import app.chess.board.Position
import app.chess.board.TimeControl2

/**
 * What an engine is asked to search in a game: the game's start position, the moves played since,
 * and both clocks in milliseconds. The clocks are those of the last position; a clock still at 0
 * (no move timed yet) starts from its time control's first period.
 */
class SearchRequest(positions: List<Position>, whiteTimeControl: TimeControl2, blackTimeControl: TimeControl2) {
    val startPosition: Position = positions.first()

    val moves: List<Move> = positions.zipWithNext { from, to ->
        requireNotNull(from.getMoveTo(to)) { "no move leads from one game position to the next" }
    }

    val whiteClock: Int = positions.last().whiteClock.takeIf { it > 0 }
        ?: whiteTimeControl.periods.first().baseWithIncrementMillis

    val blackClock: Int = positions.last().blackClock.takeIf { it > 0 }
        ?: blackTimeControl.periods.first().baseWithIncrementMillis
}
