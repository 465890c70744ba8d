/*
 * Builds the error message lazily as a () -> String and pluralizes the count, so 0 gives "0
 * cookies returned" and 1 gives "1 cookie returned".
 */
package com.dorsatec.acidapechess

import java.net.HttpCookie

internal class CookieCountError(private val cookies: List<HttpCookie>) : () -> String {
    override fun invoke() =
        "${cookies.size} cookie${if (cookies.size != 1) "s" else ""} returned but 1 expected"
}
