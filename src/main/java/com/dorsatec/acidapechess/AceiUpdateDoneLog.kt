package com.dorsatec.acidapechess

/**
 * Supplies the fixed log line reported when the ACEI engines update finishes.
 */
internal object AceiUpdateDoneLog : () -> String {

    override fun invoke(): String {
        return "finished updating ACEI engines"
    }
}
