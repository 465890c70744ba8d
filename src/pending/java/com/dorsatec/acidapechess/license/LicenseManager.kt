package com.dorsatec.acidapechess.license

import app.ui.widget.AppScoped
import app.ui.widget.AppKt.currentApp
import app.ui.widget.DialogsKt.showMessage
import app.ui.widget.withProgress
import com.pelnoria.apeapp.core.Base64Codecs
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.crypto.AesCipher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

// Decodes and decrypts an encrypted UI string.
private inline fun decryptString(encoded: String): String {
    // 32-byte string key (placeholder values)
    val key = intArrayOf(
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    )
    return String(AesCipher.INSTANCE.decrypt(Base64Codecs.INSTANCE.decode(encoded), key.map { it.toByte() }.toTypedArray().toByteArray()), Charsets.UTF_8)
}

class LicenseManager(private val appContext: BaseComponent) : AppScoped, AutoCloseable {
    override fun getAppContext() = appContext

    private val licenseClient = LicenseCheckerFactory.INSTANCE.createClient(app)
    private var job: Job? = null

    suspend fun getLicenseWithProgressOrDisplayError(): String? {
        // A user cancel and a failed check both leave signedData null, so this flag tells them
        // apart.
        var hasCancelled = false
        val signedData = withProgress(app, decryptString("LvJR9yIynXfCRsMV65DN58cb32X9nWSCJ7XSK0cs7HnM4+0vQ/e87d7eXXRjMQUu"), cancellable = true) {
            try {
                licenseClient.checkLicense(true)
            } catch(ce: CancellationException) {
                hasCancelled = true
                null
            }
        }
        // A cancel dismisses the current dialog and returns null without showing the error
        // message.
        if(hasCancelled) {
            currentApp().dismissDialog()
            return null
        }
        if(signedData == null) {
            showMessage(
                this,
                decryptString("Wp+NTBcoT1Jbot2pfCLy7/K63futWxHY5dC9fwJ6k4w="),
                decryptString("7YmEH+wsfFZUxcTCV0aGgEfERfzWHUEo+zF5KmAAqeljnJPkpTqqQt3PEkArX2boerBbQA8LgfJ6aV6GJWL9p2QOaXpY6IGaONj1eymryTGqPL0qxs6avxFVAVBUrxLnbXtSZGtlQS5Ps8je08vFRg==")
            ) {
                currentApp().dismissDialog()
            }
            return null
        }
        return signedData
    }

    /**
     * licenseClient is owned by this manager and released only here.
     */
    override fun close() {
        licenseClient.close()
    }

    fun validateLicense() {
        // Only one background check runs at a time. job is cleared on success or when the error
        // dialog is dismissed, so a later call can start a new check.
        if(job != null) {
            return
        }
        job = app.launch {
            delay(3000)
            val signedData = licenseClient.checkLicense(false)
            if(signedData != null) {
                job = null
                return@launch
            }
            showMessage(
                this@LicenseManager,
                decryptString("Wp+NTBcoT1Jbot2pfCLy7/K63futWxHY5dC9fwJ6k4w="),
                decryptString("7YmEH+wsfFZUxcTCV0aGgEfERfzWHUEo+zF5KmAAqeljnJPkpTqqQt3PEkArX2boerBbQA8LgfJ6aV6GJWL9p2QOaXpY6IGaONj1eymryTGqPL0qxs6avxFVAVBUrxLnbXtSZGtlQS5Ps8je08vFRg==")
            ) {
                // job is cleared here, not when the dialog opens, so repeated calls cannot stack
                // error dialogs while this one is shown.
                job = null
                currentApp().dismissDialog()
            }
        }
    }

}
