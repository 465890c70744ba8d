/*
 * Supplies a log line holding only the engine exception's toString text, read at invoke time.
 */
package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineException

internal class EngineLogB(private val exception: EngineException) : () -> String {

    override fun invoke(): String {
        return exception.toString()
    }
}
