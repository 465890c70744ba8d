package com.dorsatec.acidapechess

/**
 * Supplies a log line naming the source of a stale Open Exchange engine; a null source prints as
 * null.
 */
internal class StaleOpenExchangeLog(private val config: EngineConfig) : () -> String {

    override fun invoke(): String {
        return "removing stale Open Exchange engine ${config.source?.name}"
    }
}
