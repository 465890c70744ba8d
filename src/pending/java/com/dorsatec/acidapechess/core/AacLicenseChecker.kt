package com.dorsatec.acidapechess.core

import android.annotation.SuppressLint
import android.provider.Settings
import app.cache.result.CryptoException
import app.ui.widget.AppScoped
import app.ui.widget.AppKt
import app.ui.widget.DialogsKt
import com.pelnoria.apeapp.android.ui.AppContextKt
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.TextUtils2
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt
import com.google.android.vending.licensing.AESObfuscator
import com.google.android.vending.licensing.LicenseChecker
import com.google.android.vending.licensing.LicenseCheckerCallback
import com.google.android.vending.licensing.ServerManagedPolicy
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class AacLicenseChecker(private val context: BaseComponent) : AppScoped {
    override fun getAppContext(): BaseComponent = context

    private val androidContext get() = AppContextKt.getContext(this)

    // Base64-encoded RSA public key used to verify license responses
    private val publicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER"

    // Salt for obfuscating the locally stored license data
    private val salt = ByteArray(20)

    @SuppressLint("HardwareIds")
    private fun getAndroidId(): String {
        return Settings.Secure.getString(androidContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun run(callback: () -> Unit) {
        // A new checker is made on each run, and every callback below calls onDestroy on it before
        // doing anything else.
        val checker = LicenseChecker(androidContext, ServerManagedPolicy(androidContext, AESObfuscator(salt, androidContext.packageName, getAndroidId())), publicKey)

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
                    DialogsKt.showMessage(
                        this@AacLicenseChecker,
                        TextUtils2.unchanged("License Error"),
                        TextUtils2.unchanged("The Acid Ape Chess license could not be activated. Contact the developers.")
                    ) { AppKt.currentApp().disposeAll() }
                }
            }

            override fun dontAllow(code: Int) {
                app.launch {
                    checker.onDestroy()

                    // Only for code 561 is engine validation tried first, and its crypto or
                    // cancellation failures are swallowed.
                    if (code == 561) {
                        try {
                            AppAccessorsKt.getEngine(this@AacLicenseChecker).validateLicense(5_000)
                        } catch (e: CryptoException) {
                            // ignored
                        } catch (e: CancellationException) {
                            // ignored
                        }
                    }

                    // The alert and quit follow even when the validation above returns normally.
                    DialogsKt.showMessage(
                        this@AacLicenseChecker,
                        TextUtils2.unchanged("License Error"),
                        TextUtils2.unchanged("The Acid Ape Chess license could not be activated. Check your network connection.")
                    ) { AppKt.currentApp().disposeAll() }
                }
            }
        })
    }
}
