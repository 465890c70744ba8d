package com.dorsatec.acidapechess

import com.pelnoria.acei.AceiEngine

/**
 * Supplies a log line naming the ACEI engine being updated and its version code, built when
 * invoked.
 */
internal class AceiUpdateEngineLog(private val engine: AceiEngine) : () -> String {

    override fun invoke(): String {
        return "updating ACEI engine ${engine.name} (version ${engine.versionCode})"
    }
}
