package com.dorsatec.acidapechess

import java.io.File

/**
 * Supplies a log line giving the absolute path of a stale engine file being removed.
 */
internal class StaleEngineFileLog(private val file: File) : () -> String {

    override fun invoke(): String {
        return "removing stale engine file ${file.absolutePath}"
    }
}
