package com.dorsatec.acidapechess

internal class OpenExchangeUpdateCallback(private val engineManager: EngineManager,
                                          private val engine: e.c.a.a.a,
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
