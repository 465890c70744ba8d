/*
 * Supplies a log line for a failed Open Exchange engine copy. It names the engine's file name, the
 * destination path and the IOException, and all three are read when the line is invoked.
 */
package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine

import java.io.IOException

internal class OpenExchangeCopyErrorLog(private val engine: OpenExchangeEngine,
                                        private val path: String,
                                        private val exception: IOException) : () -> String {

    override fun invoke(): String {
        return "cannot copy Open Exchange engine ${engine.filename} to $path: $exception"
    }
}
