package com.dorsatec.acidapechess

/**
 * Supplies the fixed log line marking the start of an Open Exchange engines update.
 */
internal object OpenExchangeUpdateStartLog : () -> String {

    override fun invoke(): String {
        return "updating Open Exchange engines"
    }
}
