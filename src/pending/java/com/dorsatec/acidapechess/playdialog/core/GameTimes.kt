package com.dorsatec.acidapechess.playdialog.core

import com.dorsatec.acidapechess.core.GameTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** The clock of each side for a new game. */
@Serializable
data class GameTimes(
    @Serializable(with = StoredGameTime::class) val white: GameTime,
    @Serializable(with = StoredGameTime::class) val black: GameTime,
)

/** GameTime's own stored form. */
object StoredGameTime : KSerializer<GameTime> by GameTime.Companion.serializer()
