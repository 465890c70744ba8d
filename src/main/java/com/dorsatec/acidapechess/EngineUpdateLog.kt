/*
 * Supplies a log line naming the engine being updated by its name key.
 */
package com.dorsatec.acidapechess

internal class EngineUpdateLog(private val config: EngineConfig) : () -> String {

    override fun invoke(): String {
        return "updating engine ${config.nameKey}"
    }
}
