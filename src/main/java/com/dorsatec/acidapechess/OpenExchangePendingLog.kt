package com.dorsatec.acidapechess

/**
 * Supplies the fixed log line for an Open Exchange update ignored as already pending.
 */
internal object OpenExchangePendingLog : () -> String {

    override fun invoke(): String {
        return "Open Exchange engines update already pending, ignoring new update"
    }
}
