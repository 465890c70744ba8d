/*
 * Routes the outcome of obtaining an engine backend. A real backend goes to
 * EngineManager.finishImport together with the launcher's engine name, the stored import details
 * and the output file. The callback is passed on so that finishImport can answer it.
 */
package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineLauncher
import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine
import com.pelnoria.acei.AceiEngine
import java.io.File

internal class EngineBinaryCallback(private val callback: (EngineConfig?) -> Unit,
                                    private val engineManager: EngineManager,
                                    private val launcher: EngineLauncher,
                                    private val external: Boolean,
                                    private val engine: OpenExchangeEngine,
                                    private val config: AceiEngine,
                                    private val out: File) : (EngineBackend?) -> Unit {

    override fun invoke(backend: EngineBackend?) {

        // A null backend means the import cannot go on, so the callback receives null at once and
        // finishImport is skipped.
        if (backend == null) {
            callback.invoke(null)
        } else {
            engineManager.finishImport(launcher.engineName, external, engine, config, backend, out,
                    callback)
        }
    }
}
