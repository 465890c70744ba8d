/*
 * Lazily builds an error message that wraps a serialization exception from parsing game info.
 */
package com.dorsatec.acidapechess

import kotlinx.serialization.SerializationException

internal class GameInfoParseError(private val e: SerializationException) : () -> String {
    override fun invoke() = "cannot parse game info: $e"
}
