/*
 * Supplies a log line naming an ACEI engine and its version code, built only when invoked.
 */
package com.dorsatec.acidapechess

import com.pelnoria.acei.AceiEngine

internal class AceiAddEngineLog(private val engine: AceiEngine) : () -> String {

    override fun invoke(): String {
        return "adding new ACEI engine ${engine.name} (version ${engine.versionCode})"
    }
}
