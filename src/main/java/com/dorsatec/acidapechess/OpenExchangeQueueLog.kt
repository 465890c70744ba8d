package com.dorsatec.acidapechess

/**
 * Supplies the fixed log line for an Open Exchange update queued behind one in progress.
 */
internal object OpenExchangeQueueLog : () -> String {

    override fun invoke(): String {
        return "engines update already in progress, queueing an Open Exchange engines update"
    }
}
