package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine

internal class OpenExchangeUpdateCallback(private val engineManager: EngineManager,
                                          private val engine: OpenExchangeEngine,
                                          private val engineQueue: MessageQueue) :
        (EngineConfig?) -> Unit {

    override fun invoke(config: EngineConfig?) {

        // no config came back: hand the engine back to the manager
        if (config == null) {
            engineManager.importOpenExchangeEngine(engine)
        }

        // Runs whether or not a config came back, so the queue always moves on.
        engineQueue.processNext()
    }
}
