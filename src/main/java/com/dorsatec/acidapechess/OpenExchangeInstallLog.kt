package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine

internal class OpenExchangeInstallLog(private val engine: OpenExchangeEngine,
                                      private val path: String) : () -> String {

    override fun invoke(): String {
        // engine.filename is evaluated at invoke time; path is the install destination.
        return "installing external Open Exchange engine ${engine.filename} to $path"
    }
}
