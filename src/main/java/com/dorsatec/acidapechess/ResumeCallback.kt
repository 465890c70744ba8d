package com.dorsatec.acidapechess

/**
 * Ignores the engine config it receives and only advances the engine message queue.
 */
internal class ResumeCallback(private val engineQueue: MessageQueue) : (EngineConfig?) -> Unit {

    override fun invoke(config: EngineConfig?) {
        engineQueue.processNext()
    }
}
