/*
 * Gives a fixed error message as a () -> String singleton, since it needs no state.
 */
package com.dorsatec.acidapechess

internal object TooManyCookiesError : () -> String {
    override fun invoke() = "too many Set-Cookie headers"
}
