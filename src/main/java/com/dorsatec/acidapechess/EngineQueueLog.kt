package com.dorsatec.acidapechess

/**
 * Supplies the fixed log line for an ACEI update queued behind one in progress.
 */
internal object EngineQueueLog : () -> String {

    override fun invoke(): String {
        return "engines update already in progress, queueing an ACEI engines update"
    }
}
