package com.dorsatec.acidapechess.license

import android.provider.Settings
import app.cache.result.CryptoException
import app.integrity.AppIntegrityManifestGenerator
import app.protocol.model.AttachmentList
import app.protocol.model.GameRecord
import app.protocol.model.PlayerProfile
import app.ui.widget.AppScoped
import com.dorsatec.acidapechess.appcommon.engineOf
import com.pelnoria.apeapp.android.ui.getContext
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

class AacLicensingServiceClient(
    override val appContext: BaseComponent
) : AppScoped {
    private var callback: Logger? = null
    private var manifest: AttachmentList? = null

    fun setCallback(callback: Logger?) {
        this.callback = callback
    }

    /**
     * Builds the manifest of the installed package once and caches it;
     * null when the package could not be read.
     */
    private suspend fun getAppManifest(): AttachmentList? {
        // Only a non-null manifest is cached, so after a failed read the package is read again on
        // the next call.
        if (manifest != null) {
            return manifest
        }

        callback?.warn { ErrorCodes.code0010 }

        // Only IOException yields null; any other exception from the generator propagates to the
        // caller.
        try {
            manifest = withContext(Dispatchers.IO) {
                AppIntegrityManifestGenerator()
                    .generate(File(getContext(this@AacLicensingServiceClient).packageCodePath))
                    .toResultList()
            }
        } catch (e: IOException) {
            manifest = null
        }

        if (manifest != null) {
            callback?.warn { ErrorCodes.code0011 }
        } else {
            callback?.warn { ErrorCodes.code0012 }
        }

        return manifest
    }

    suspend fun requestLicense(
        response: AacLicensingService.LicenseResponse, nonce: Int, seed: Int
    ): GameRecord {
        val aid = Settings.Secure.getString(
            getContext(this).contentResolver, Settings.Secure.ANDROID_ID
        )

        // May be null and is passed on unchanged.
        val manifest = getAppManifest()
        return try {
            engineOf(this).getChessEngineMetadata(
                PlayerProfile(
                    response.signature,
                    response.payload,
                    response.responseCode,
                    nonce,
                    89,
                    aid,
                    manifest
                ), seed
            )
        } catch (e: CryptoException) {
            // The original CryptoException is not attached as a cause.
            throw LicensingException(ErrorCodes.code1008)
        }
    }
}
