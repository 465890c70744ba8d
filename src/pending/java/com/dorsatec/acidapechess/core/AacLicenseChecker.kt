package com.dorsatec.acidapechess.core

import android.annotation.SuppressLint
import android.provider.Settings
import app.cache.result.CryptoException
import app.ui.widget.AppScoped
import app.ui.widget.AppKt.currentApp
import app.ui.widget.DialogsKt.showMessage
import com.pelnoria.apeapp.android.ui.AppContextKt.getContext
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.TextUtils2.unchanged
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getEngine
import com.google.android.vending.licensing.AESObfuscator
import com.google.android.vending.licensing.LicenseChecker
import com.google.android.vending.licensing.LicenseCheckerCallback
import com.google.android.vending.licensing.ServerManagedPolicy
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class AacLicenseChecker(private val appContext: BaseComponent) : AppScoped {
    override fun getAppContext() = appContext

    // Base64-encoded RSA public key used to verify license responses
    private val publicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER"

    // Salt for obfuscating the locally stored license data
    private val salt = ByteArray(20)

    @SuppressLint("HardwareIds")
    private fun getAndroidId(): String {
        return Settings.Secure.getString(getContext(this).contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun run(callback: () -> Unit) {
        // A new checker is made on each run, and every callback below calls onDestroy on it before
        // doing anything else.
        val checker = LicenseChecker(getContext(this), ServerManagedPolicy(getContext(this), AESObfuscator(salt, getContext(this).packageName, getAndroidId())), publicKey)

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
                    showMessage(
                        this@AacLicenseChecker,
                        unchanged("License Error"),
                        unchanged("The Acid Ape Chess license could not be activated. Contact the developers.")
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
                            getEngine(this@AacLicenseChecker).validateLicense(5_000)
                        } catch (e: CryptoException) {
                            // ignored
                        } catch (e: CancellationException) {
                            // ignored
                        }
                    }

                    // The alert and quit follow even when the validation above returns normally.
                    showMessage(
                        this@AacLicenseChecker,
                        unchanged("License Error"),
                        unchanged("The Acid Ape Chess license could not be activated. Check your network connection.")
                    ) { currentApp().quit() }
                }
            }
        })
    }
}
