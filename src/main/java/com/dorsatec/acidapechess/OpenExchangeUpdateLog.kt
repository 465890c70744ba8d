package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine

/**
 * Message supplier; engine.name and engine.versionCode run on each invoke, not at construction.
 */
internal class OpenExchangeUpdateLog(private val engine: OpenExchangeEngine) : () -> String {

    override fun invoke(): String {
        return "updating Open Exchange engine ${engine.name} (version ${engine.versionCode})"
    }
}
