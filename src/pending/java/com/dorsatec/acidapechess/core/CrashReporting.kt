package com.dorsatec.acidapechess.core

import app.service.client.generated.api.ApiClient
import app.protocol.model.PlayerNames
import app.ui.widget.App
import com.pelnoria.apeapp.core.logging.Log2
import com.dorsatec.acidapechess.StandardEditionConfig
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getEngine
import kotlinx.coroutines.runBlocking

/**
 * Tries to report the crash, then always rethrows the original exception, so a call to this never
 * returns normally.
 */
fun reportCrash(app: App, exception: Exception, additionalInfo: String?): Nothing {
    val params = PlayerNames(
        "${StandardEditionConfig.INSTANCE.editionCode} 1.11.4",
        exception.stackTraceToString(),
        additionalInfo
    )
    try {
        // Blocks the calling thread until the report call finishes or fails.
        runBlocking {
            getEngine(app).reportCrash(params, ApiClient.getTimeout())
        }
    } catch(t: Exception) {
        // A failed report is only logged, so it never replaces the original exception.
        Log2.info { "cannot report crash: $t" }
    }
    throw exception
}
