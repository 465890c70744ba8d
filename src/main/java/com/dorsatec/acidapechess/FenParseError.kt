/*
 * Lazily builds an error message that names the FEN of a step that could not be parsed.
 */
package com.dorsatec.acidapechess

internal class FenParseError(private val step: LichessApiClient.RawGameInfo.Step) :
        () -> String {
    override fun invoke() = "cannot parse FEN ${step.fen}"
}
