/*
 * Supplies a log line that is just the engine exception's toString text, computed when invoked.
 */
package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineException

internal class EngineLogA(private val exception: EngineException) : () -> String {

    override fun invoke(): String {
        return exception.toString()
    }
}
