/*
 * Supplies a log line naming the engine about to be created.
 */
package com.dorsatec.acidapechess

internal class EngineCreateLog(private val name: String) : () -> String {

    override fun invoke(): String {
        return "creating engine $name"
    }
}
