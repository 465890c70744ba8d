package com.dorsatec.acidapechess

import java.io.IOException

/**
 * Supplies a log line for a failed data file install, embedding the exception's text.
 */
internal class DataFileErrorLog(private val exception: IOException) : () -> String {

    override fun invoke(): String {
        return "error while installing data file: $exception"
    }
}
