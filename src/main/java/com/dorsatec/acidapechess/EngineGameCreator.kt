/*
 * Shows a progress step that creates a game against the engine and opens it on a game page once it
 * is ready. present picks the player's side, the start position and both clocks, then creates the
 * game in a coroutine launched on the app. cancel only sets a flag and dismisses, so the coroutine
 * checks that flag when creation returns and closes a game that nobody is waiting for.
 */
package com.dorsatec.acidapechess

import app.chess.board.FenParser
import app.chess.board.Position
import app.chess.board.TimeControl2
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.engine.core.EnginePersonality
import com.pelnoria.apeapp.android.ui.AppContextKt
import java.util.Random
import kotlinx.coroutines.launch

class EngineGameCreator(val host: EngineConfig, val level: Int, val personality: EnginePersonality?, val settings: TimeControl2, private val colorChoice: PlayerSide, private val online: Boolean, private val cancellable: Boolean) : BaseClosable(host.getApp()) {
    /**
     * Set by cancel and read after the asynchronous creation returns; nothing resets it, so a
     * cancellation holds for the rest of this creator's life.
     */
    private var cancelled = false
    val isCancellable: Boolean
        get() = cancellable

    override fun getMessage(): String {
        return AppAccessorsKt.getStringById(R.string.creating_engine_game)
    }

    override fun cancel() {
        cancelled = true
        handleDismiss()
    }

    override fun present() {
        handleConfirm()
        var color = colorChoice
        // For NONE, nextInt(2) gives 0 or 1 with equal chance, so each side is picked half the
        // time.
        if (color == PlayerSide.NONE) {
            color = if (Random().nextInt(2) == 0) {
                PlayerSide.WHITE
            } else {
                PlayerSide.BLACK
            }
        }
        // With online set the game starts from a random Chess960 position, otherwise from the
        // standard start position.
        val position = if (online) {
            chess960Start()
        } else {
            (Position::Companion).get().startPosition()
        }
        // The game starts from one position, with both clocks set to the first time period's time
        // (its base plus one increment, in milliseconds).
        val alternatives = listOf(position.copy().apply {
            whiteClock = settings.firstPeriodBaseWithIncrementMillis
            blackClock = settings.firstPeriodBaseWithIncrementMillis
        })
        getApp().launch {
            val engine = EngineGame.createOrDisplayError(getApp(), host, EngineConfig.defaultMode(), level, personality, true, alternatives, color, settings, settings)
            if (cancelled) {
                // The creator was cancelled while the game was being set up
                engine?.close()
            } else {
                handleCancel()
                if (engine != null) {
                    // The page is told whether the player has White.
                    GamePage(AppContextKt.getContext(this@EngineGameCreator), engine).open(color == PlayerSide.WHITE)
                }
            }
        }
    }

    companion object {
        /** A random Chess960 start position: bishops on opposite colours, the king between the rooks. */
        private fun chess960Start(): Position {
            val random = Random()
            val rank = arrayOfNulls<Char>(8)
            // Indices 0, 2, 4 and 6 are one square colour and 1, 3, 5 and 7 the other, so one
            // bishop per set keeps them on opposite colours; draws of 1 and 2 put them on indices
            // 2 and 5.
            rank[random.nextInt(4) * 2] = 'b'
            rank[random.nextInt(4) * 2 + 1] = 'b'
            // free is recomputed for each piece, so an occupied square is never picked again.
            for (piece in listOf('q', 'n', 'n')) {
                val free = rank.indices.filter { rank[it] == null }
                rank[free[random.nextInt(free.size)]] = piece
            }
            // Exactly three squares remain, and filling them in order rook, king, rook puts the
            // king between the rooks: free [0, 3, 7] gives rooks on 0 and 7 and the king on 3.
            val free = rank.indices.filter { rank[it] == null }
            rank[free[0]] = 'r'
            rank[free[1]] = 'k'
            rank[free[2]] = 'r'
            val black = rank.joinToString("")
            // White's back rank is Black's in capitals, so both sides mirror each other.
            return FenParser.INSTANCE.parse("$black/pppppppp/8/8/8/8/PPPPPPPP/${black.uppercase()} w KQkq - 0 1", true)!!
        }
    }
}
