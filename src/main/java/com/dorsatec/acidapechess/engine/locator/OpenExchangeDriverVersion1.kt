/*
 * Handles OpenExchangeEngine files through the app's engine manager: install exports the engine
 * under its installed file name on the IO dispatcher, and resolveFile and findStoredFile both map
 * that name to an external engine file. Each call throws EngineException when the installed file
 * name is null.
 */
package com.dorsatec.acidapechess.engine.locator

import app.ui.widget.App
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.engine.core.EngineException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object OpenExchangeDriverVersion1 : EngineLocator {
    override suspend fun install(app: App, engine: OpenExchangeEngine, installedFilename: String?) {
        if (installedFilename == null) {
            throw EngineException("installedFilename is null for engine ${engine.name}:${engine.versionCode}")
        }
        // A false export result becomes an EngineException naming the engine and its version code.
        if (!withContext(Dispatchers.IO) {
                AppAccessorsKt.getEngineManager(app).exportOpenExchangeEngine(engine, installedFilename)
            })
            throw EngineException("cannot install engine ${engine.name}:${engine.versionCode}")
    }

    override fun resolveFile(
        app: App,
        engine: OpenExchangeEngine,
        installedFilename: String?
    ): File {
        if(installedFilename == null) {
            throw EngineException("installedFilename is null for $engine")
        }
        return AppAccessorsKt.getEngineManager(app).getExternalEngineFile(installedFilename)
    }

    /**
     * Takes no engine, so only the missing file name appears in its error message.
     */
    override fun findStoredFile(
        app: App,
        installedFilename: String?
    ): File {
        if(installedFilename == null) {
            throw EngineException("installedFilename is null")
        }
        return AppAccessorsKt.getEngineManager(app).getExternalEngineFile(installedFilename)
    }
}
