/*
 * Wraps the loading of one builtin engine as a no-argument task. Invoking it calls
 * EngineManager.addBuiltinEngine with the stored engine and callback.
 */
package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.BuiltinEngine

internal class EngineLoadRunner(private val engineManager: EngineManager,
                                private val engine: BuiltinEngine,
                                private val callback: (EngineConfig?) -> Unit) :
        () -> Unit {

    override fun invoke() {
        engineManager.addBuiltinEngine(engine, callback)
    }
}
