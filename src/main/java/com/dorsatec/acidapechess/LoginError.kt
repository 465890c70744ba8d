/*
 * Lazily builds an error message for a login attempt that failed with an I/O exception.
 */
package com.dorsatec.acidapechess

import java.io.IOException

internal class LoginError(private val e: IOException) : () -> String {
    override fun invoke() = "cannot log into Lichess: $e"
}
