package com.dorsatec.acidapechess

internal class OpenExchangeInstallLog(private val engine: e.c.a.a.a,
                                      private val path: String) : () -> String {

    override fun invoke(): String {
        // engine.c() is evaluated at invoke time; path is the install destination.
        return "installing external Open Exchange engine ${engine.c()} to $path"
    }
}
