/*
 * Supplies a log line saying that an engine is not loaded, giving its name and the exception that
 * caused this.
 */
package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineException

internal class NotLoadingEngineLog(private val engine: EngineManager.EngineState,
                                   private val exception: EngineException) : () -> String {

    override fun invoke(): String {
        return "not loading engine ${engine.name}: $exception"
    }
}
