/*
 * Lazily builds an error message that quotes the rejected cookie string.
 */
package com.dorsatec.acidapechess

internal class InvalidCookieError(private val cookie: String) : () -> String {
    override fun invoke() = "invalid cookie \"$cookie\""
}
