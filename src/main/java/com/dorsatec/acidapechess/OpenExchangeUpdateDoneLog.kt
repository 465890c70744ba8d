package com.dorsatec.acidapechess

/**
 * Supplies the fixed log line reported when the Open Exchange engines update finishes.
 */
internal object OpenExchangeUpdateDoneLog : () -> String {

    override fun invoke(): String {
        return "finished updating Open Exchange engines"
    }
}
