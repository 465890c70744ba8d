/*
 * Supplies a log line naming a leaked engine process and its pid as it is killed.
 */
package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.core.ProcessInfo

internal class LeakedProcessKillLog(private val process: ProcessInfo) : () -> String {

    override fun invoke(): String {
        return "killing leaked engine process ${process.name} (pid ${process.pid})"
    }
}
