/*
 * Supplies a log line for a failed file copy, embedding the exception's text.
 */
package com.dorsatec.acidapechess

import java.io.IOException

internal class FileCopyErrorLog(private val exception: IOException) : () -> String {

    override fun invoke(): String {
        return "error while copying file: $exception"
    }
}
