package com.dorsatec.acidapechess

/**
 * Supplies a log line naming the stale ACEI engine being removed; a null engine prints as null.
 */
internal class StaleAceiEngineLog(private val config: EngineConfig) : () -> String {

    override fun invoke(): String {
        return "removing stale ACEI engine ${config.engine?.name}"
    }
}
