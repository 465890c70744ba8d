package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine

internal class EngineAddCallback(
    private val manager: EngineManager,
    private val engine: OpenExchangeEngine,
    private val queue: MessageQueue,
) : (EngineConfig?) -> Unit {
    override fun invoke(config: EngineConfig?) = onEngineAdded(config)

    private fun onEngineAdded(config: EngineConfig?) {
        // Without an existing configuration the engine is imported before the queue moves on.
        if (config == null) manager.importOpenExchangeEngine(engine)
        // Runs whether or not an import happened, so the queue always advances.
        queue.processNext()
    }
}
