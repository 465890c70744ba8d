/*
 * Lazily builds an error message that names the API path of a failed POST and its exception.
 */
package com.dorsatec.acidapechess

import java.io.IOException

internal class PostRequestFailure(private val path: String, private val e: IOException) :
        () -> String {
    override fun invoke() = "cannot post to Lichess API at $path: $e"
}
