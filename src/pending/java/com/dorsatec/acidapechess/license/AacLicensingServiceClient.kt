package com.dorsatec.acidapechess.license

import android.provider.Settings
import app.cache.result.CryptoException
import app.integrity.AppIntegrityManifestGenerator
import app.protocol.model.AttachmentList
import app.protocol.model.GameRecord
import app.protocol.model.PlayerProfile
import app.ui.widget.AppScoped
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getEngine
import com.pelnoria.apeapp.android.ui.AppContextKt.getContext
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

class AacLicensingServiceClient(
    private val appContext: BaseComponent
) : AppScoped {
    override fun getAppContext() = appContext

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

        callback?.warn { ErrorCodes.INSTANCE.code0010 }

        // Only IOException yields null; any other exception from the generator propagates to the
        // caller.
        try {
            manifest = withContext(Dispatchers.IO) {
                ResultMapperKt.toResultList(AppIntegrityManifestGenerator()
                    .generate(File(getContext(this@AacLicensingServiceClient).packageCodePath)))
            }
        } catch (e: IOException) {
            manifest = null
        }

        if (manifest != null) {
            callback?.warn { ErrorCodes.INSTANCE.code0011 }
        } else {
            callback?.warn { ErrorCodes.INSTANCE.code0012 }
        }

        return manifest
    }

    suspend fun requestLicense(
        response: LicenseServiceClient.LicenseResponse, nonce: Int, seed: Int
    ): GameRecord {
        val aid = Settings.Secure.getString(
            getContext(this).contentResolver, Settings.Secure.ANDROID_ID
        )

        // May be null and is passed on unchanged.
        val manifest = getAppManifest()
        return try {
            getEngine(this).getChessEngineMetadata(
                PlayerProfile(
                    response.signature,
                    response.payload,
                    response.component1(),
                    nonce,
                    89,
                    aid,
                    manifest
                ), seed
            )
        } catch (e: CryptoException) {
            // The original CryptoException is not attached as a cause.
            throw LicensingException(ErrorCodes.INSTANCE.code1008)
        }
    }
}
