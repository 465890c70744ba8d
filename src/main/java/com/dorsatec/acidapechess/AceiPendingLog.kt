package com.dorsatec.acidapechess

/**
 * Supplies the fixed log line for an ACEI update ignored as already pending.
 */
internal object AceiPendingLog : () -> String {

    override fun invoke(): String {
        return "ACEI engines update already pending, ignoring new update"
    }
}
