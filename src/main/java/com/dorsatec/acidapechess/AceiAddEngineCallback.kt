package com.dorsatec.acidapechess

import com.pelnoria.acei.AceiEngine

/**
 * Same behaviour as AceiUpdateEngineCallback.
 */
internal class AceiAddEngineCallback(private val engineManager: EngineManager,
                                     private val engine: AceiEngine,
                                     private val engineQueue: MessageQueue) :
        (EngineConfig?) -> Unit {

    override fun invoke(config: EngineConfig?) {

        // no config came back: hand the engine back to the manager
        if (config == null) {
            engineManager.showEngineAddedDialog(engine)
        }

        // Called on both paths, so the queue advances even with no config.
        engineQueue.processNext()
    }
}
