/*
 * Supplies a log line giving the absolute destination path of a file copy.
 */
package com.dorsatec.acidapechess

import java.io.File

internal class FileCopyLog(private val file: File) : () -> String {

    override fun invoke(): String {
        return "copying file to ${file.absolutePath}"
    }
}
