/*
 * Supplies a log line naming the engine binary file being removed.
 */
package com.dorsatec.acidapechess

internal class EngineBinaryRemoveLog(private val config: EngineConfig) : () -> String {

    override fun invoke(): String {
        return "removing engine binary ${config.file}"
    }
}
