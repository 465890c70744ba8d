package com.dorsatec.acidapechess

/**
 * Supplies the fixed log line that marks the start of an ACEI engines update.
 */
internal object AceiUpdateLog : () -> String {

    override fun invoke(): String {
        return "updating ACEI engines"
    }
}
