package com.dorsatec.acidapechess.playdialog.core

import app.chess.board.TimeControl2
import com.dorsatec.acidapechess.Game
import com.dorsatec.acidapechess.core.GameTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** The clock of each side for a new game. */
@Serializable
data class GameTimes(
    @Serializable(with = StoredGameTime::class) val white: GameTime,
    @Serializable(with = StoredGameTime::class) val black: GameTime,
) {
    companion object {
        /** The clocks a game was set up with: the first period of each side, named as its control. */
        fun create(game: Game): GameTimes = GameTimes(of(game.whiteTimeControl), of(game.blackTimeControl))

        private fun of(control: TimeControl2): GameTime {
            val period = control.periods.first()
            return GameTime((period.baseSeconds / 60).toFloat(), period.baseSeconds % 60, period.incrementSeconds, control.name)
        }
    }
}

/** GameTime's own stored form. */
object StoredGameTime : KSerializer<GameTime> by GameTime.Companion.serializer()
