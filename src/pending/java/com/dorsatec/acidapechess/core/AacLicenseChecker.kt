package com.dorsatec.acidapechess.core

import android.annotation.SuppressLint
import android.provider.Settings
import app.cache.result.CryptoException
import app.ui.widget.AppScoped
import app.ape.base.ui.currentApp
import app.ape.base.ui.showAlert
import com.pelnoria.apeapp.android.ui.context
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.unchanged
import com.dorsatec.acidapechess.appcommon.engineOf
import com.google.android.vending.licensing.AESObfuscator
import com.google.android.vending.licensing.LicenseChecker
import com.google.android.vending.licensing.LicenseCheckerCallback
import com.google.android.vending.licensing.ServerManagedPolicy
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class AacLicenseChecker(override val appContext: BaseComponent) : AppScoped {
    // Base64-encoded RSA public key used to verify license responses
    private val publicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER"

    // Salt for obfuscating the locally stored license data
    private val salt = ByteArray(20)

    @SuppressLint("HardwareIds")
    private fun getAndroidId(): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun run(callback: () -> Unit) {
        // A new checker is made on each run, and every callback below calls onDestroy on it before
        // doing anything else.
        val checker = LicenseChecker(context, ServerManagedPolicy(context, AESObfuscator(salt, context.packageName, getAndroidId())), publicKey)

        checker.checkAccess(object : LicenseCheckerCallback {
            override fun allow(code: Int) {
                // Only this path calls the callback; both error paths end by quitting the app.
                app.launch {
                    checker.onDestroy()
                    callback()
                }
            }

            override fun applicationError(code: Int) {
                app.launch {
                    checker.onDestroy()
                    showAlert(
                        "License Error".unchanged(),
                        "The Acid Ape Chess license could not be activated. Contact the developers.".unchanged()
                    ) { currentApp().quit() }
                }
            }

            override fun dontAllow(code: Int) {
                app.launch {
                    checker.onDestroy()

                    // Only for code 561 is engine validation tried first, and its crypto or
                    // cancellation failures are swallowed.
                    if (code == 561) {
                        try {
                            engineOf(this@AacLicenseChecker).validateLicense(5_000)
                        } catch (e: CryptoException) {
                            // ignored
                        } catch (e: CancellationException) {
                            // ignored
                        }
                    }

                    // The alert and quit follow even when the validation above returns normally.
                    showAlert(
                        "License Error".unchanged(),
                        "The Acid Ape Chess license could not be activated. Check your network connection.".unchanged()
                    ) { currentApp().quit() }
                }
            }
        })
    }
}
