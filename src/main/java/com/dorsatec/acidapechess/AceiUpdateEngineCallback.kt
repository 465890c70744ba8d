package com.dorsatec.acidapechess

import com.pelnoria.acei.AceiEngine

/**
 * Behaves identically to AceiAddEngineCallback.
 */
internal class AceiUpdateEngineCallback(private val engineManager: EngineManager,
                                        private val engine: AceiEngine,
                                        private val engineQueue: MessageQueue) :
        (EngineConfig?) -> Unit {

    override fun invoke(config: EngineConfig?) {

        // no config came back: hand the engine back to the manager
        if (config == null) {
            engineManager.showEngineAddedDialog(engine)
        }

        // Runs unconditionally, so a null result leaves no later queued message waiting.
        engineQueue.processNext()
    }
}
