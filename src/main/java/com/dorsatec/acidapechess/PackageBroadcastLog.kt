package com.dorsatec.acidapechess

import android.content.Intent

/**
 * Supplies a log line with the package broadcast's action; a null intent logs the text null.
 */
internal class PackageBroadcastLog(private val intent: Intent?) : () -> String {

    override fun invoke(): String {
        return "received package broadcast ${intent?.action}"
    }
}
