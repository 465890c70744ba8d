package com.dorsatec.acidapechess.playdialog.core

import app.chess.board.FenParser
import app.chess.board.FenWriter
import app.chess.board.Position
import app.protocol.model.PlayerHandle
import app.ui.widget.App
import kotlinx.serialization.Serializable

/**
 * The play dialog's choices: how the start position was chosen, the variant and its start
 * positions, both players, both clocks and blindfold. Kept in the recent games list through Dto.
 */
class GameSettings(
    val mode: GameStartMode,
    val variant: GameVariant,
    val variantEntries: List<PlayerHandle>,
    val white: PlayerSettings,
    val black: PlayerSettings,
    val times: GameTimes,
    val blindfold: Boolean,
) {
    val positions: List<Position>
        get() = variantEntries.map { it.player }

    /** Engine duel when both sides are engines, engine game when one is, else a human duel. */
    val kind: GameMode
        get() = when {
            !white.player.isHuman && !black.player.isHuman -> GameMode.ENGINE_DUEL
            !white.player.isHuman || !black.player.isHuman -> GameMode.ENGINE_GAME
            else -> GameMode.HUMAN_DUEL
        }

    val isChess960: Boolean
        get() = variant == GameVariant.CHESS960

    /** The position a custom variant starts from: the last of its entries. */
    val position: Position
        get() = positions.last()

    /** The same players, clocks and blindfold on the variant and positions of a board. */
    fun withVariant(mode: GameStartMode, board: NewGameSettings): GameSettings =
        GameSettings(mode, board.mode, board.entries, white, black, times, blindfold)

    // The start mode says how the dialog got these settings, not what they are: it takes no part
    // in equality, so the recent list holds one entry per game setup.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameSettings) return false
        return variant == other.variant && variantEntries == other.variantEntries && white == other.white &&
            black == other.black && times == other.times && blindfold == other.blindfold
    }

    override fun hashCode(): Int {
        var result = variant.hashCode()
        result = 31 * result + variantEntries.hashCode()
        result = 31 * result + white.hashCode()
        result = 31 * result + black.hashCode()
        result = 31 * result + times.hashCode()
        result = 31 * result + blindfold.hashCode()
        return result
    }

    fun toDto(): Dto = Dto(
        variant = variant,
        positions = positions.map { FenWriter.toFen(it) },
        white = white.toDto(),
        black = black.toDto(),
        times = times,
        blindfold = blindfold,
    )

    /** Stored form: start positions as FEN, players by id. */
    @Serializable
    class Dto(
        val variant: GameVariant = GameVariant.STANDARD,
        val positions: List<String> = emptyList(),
        @Serializable(with = StoredPlayerSettings::class) val white: PlayerSettings.Dto,
        @Serializable(with = StoredPlayerSettings::class) val black: PlayerSettings.Dto,
        val times: GameTimes,
        val blindfold: Boolean = false,
    ) {
        /** Null when a player is no longer known (see PlayerSettings.Dto.toSettings). */
        fun toGameSettings(app: App): GameSettings? {
            val whiteSettings = white.toSettings(app) ?: return null
            val blackSettings = black.toSettings(app) ?: return null
            val entries = positions.map { PlayerHandle(FenParser.INSTANCE.parse(it, true)) }
            return GameSettings(GameStartMode.RECENT, variant, entries, whiteSettings, blackSettings, times, blindfold)
        }
    }
}

/** PlayerSettings.Dto's own stored form. */
object StoredPlayerSettings : kotlinx.serialization.KSerializer<PlayerSettings.Dto> by PlayerSettings.Dto.Companion.serializer()
