package com.dorsatec.acidapechess

/**
 * Supplies a log line naming the builtin data file being installed.
 */
internal class DataFileInstallLog(private val fileName: String) : () -> String {

    override fun invoke(): String {
        return "installing builtin data file $fileName"
    }
}
