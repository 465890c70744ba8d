package com.dorsatec.acidapechess

/**
 * Message supplier; engine.d() and engine.g() run on each invoke, not at construction.
 */
internal class OpenExchangeUpdateLog(private val engine: e.c.a.a.a) : () -> String {

    override fun invoke(): String {
        return "updating Open Exchange engine ${engine.d()} (version ${engine.g()})"
    }
}
