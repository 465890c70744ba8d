/*
 * Fetches a remote notification description, decides whether it is new and currently valid, and
 * posts it to the user. onHandleWork drives the sequence. processNotification calls
 * fetchNotification, which downloads and decodes the JSON and yields null on any failure. It then
 * compares the notification's version with the last version stored in the default shared
 * preferences and checks its validity window. Only a notification that passes every check is
 * recorded as seen and shown, and after each run the service schedules an alarm again through
 * AlarmReceiver and stops itself.
 */
package com.dorsatec.acidapechess.notificationservice.core

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import com.pelnoria.apeapp.core.DateTime
import com.pelnoria.apeapp.core.WrappedException
import com.dorsatec.acidapechess.StandardEditionConfig
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

class NotificationService : JobIntentService() {
    /**
     * Returns 0 when nothing has been stored yet, so on a first run any notification with a
     * version of 1 or more counts as new.
     */
    fun getLastSeenVersion(): Int {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        return preferences.getInt("lastSeenNotificationVersion", 0)
    }

    fun setLastSeenVersion(version: Int) {
        AacNotificationLogger.INSTANCE.logDebug { "setting lastSeenNotificationVersion setting to $version" }
        // apply() writes to disk asynchronously, but the in-memory preferences hold the new value
        // at once, so a later getLastSeenVersion in this process sees it.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putInt("lastSeenNotificationVersion", version).apply()
    }

    private fun processNotification() {
        val notification = fetchNotification() ?: return
        AacNotificationLogger.INSTANCE.logDebug { "handling $notification" }
        val lastSeenVersion = getLastSeenVersion()
        // Versions must strictly increase to be shown: with 3 stored, a notification of version 3
        // is ignored and version 4 goes on to the window checks.
        if (lastSeenVersion >= notification.version) {
            AacNotificationLogger.INSTANCE.logDebug {
                "lastSeenNotificationVersion ($lastSeenVersion) is greater or equal " +
                    "to notification version (${notification.version}), ignoring notification"
            }
            return
        }
        // validFrom is compared against epoch milliseconds, and a notification passes at exactly
        // validFrom; a null value means there is no lower bound.
        notification.validFrom?.toLong()?.let { validFrom ->
            if (System.currentTimeMillis() < validFrom) {
                AacNotificationLogger.INSTANCE.logDebug {
                    "notification is only valid from ${DateTime(validFrom)} UTC, " +
                        "ignoring notification"
                }
                return
            }
        }
        // A null validUntil likewise means there is no end, and a notification still passes at
        // exactly validUntil.
        notification.validUntil?.toLong()?.let { validUntil ->
            if (System.currentTimeMillis() > validUntil) {
                AacNotificationLogger.INSTANCE.logDebug {
                    "notification is only valid until ${DateTime(validUntil)} UTC, " +
                        "ignoring notification"
                }
                return
            }
        }
        // The version is stored only after the window checks pass, so a notification fetched too
        // early is not marked seen and can still be shown on a later run.
        setLastSeenVersion(notification.version)
        NotificationHelper.showNotification(notification, this)
    }

    override fun onHandleWork(intent: Intent) {
        AacNotificationLogger.INSTANCE.logDebug { "onHandleWork($intent)" }
        processNotification()
        // Runs whatever processNotification decided, including when the fetch failed.
        AlarmReceiver.Companion.scheduleAlarm(this, false)
        stopSelf()
    }

    override fun onCreate() {
        super.onCreate()
        AacNotificationLogger.INSTANCE.logDebug { "onCreate()" }
    }

    override fun onDestroy() {
        AacNotificationLogger.INSTANCE.logDebug { "onDestroy()" }
        super.onDestroy()
    }

    companion object {
        /**
         * The same id is passed with every enqueue call for this service class.
         */
        private const val JOB_ID = 1000

        fun enqueue(context: Context, intent: Intent) {
            enqueueWork(
                context,
                NotificationService::class.java,
                JOB_ID,
                intent
            )
        }

        /**
         * Each of the four stages (URL parsing, download, JSON decoding and conversion to
         * AacNotification) logs an error and returns null on failure, so the caller only needs a
         * null check.
         */
        private fun fetchNotification(): AacNotification? {
            val url = try {
                URL(StandardEditionConfig.INSTANCE.notificationUrl)
            } catch (e: MalformedURLException) {
                AacNotificationLogger.INSTANCE.logError { "cannot parse url ${StandardEditionConfig.INSTANCE.notificationUrl}: ${e.message}" }
                return null
            }

            val contents = try {
                url.readBytes().toString(Charsets.UTF_8)
            } catch (e: IOException) {
                AacNotificationLogger.INSTANCE.logError { "cannot retrieve ${StandardEditionConfig.INSTANCE.notificationUrl}: ${e.message}" }
                return null
            }

            val dto = try {
                // ignoreUnknownKeys lets the server add fields the DTO does not declare without
                // breaking decoding.
                Json { ignoreUnknownKeys = true }
                    .decodeFromString<AacNotificationDto>(contents)
            } catch (e: Exception) {
                AacNotificationLogger.INSTANCE.logError { "cannot parse notification from ${StandardEditionConfig.INSTANCE.notificationUrl}: ${e.message}" }
                return null
            }
            return try {
                // Only WrappedException is caught here; any other exception from the conversion
                // propagates to the caller.
                dto.toAacNotification()
            } catch (e: WrappedException) {
                AacNotificationLogger.INSTANCE.logError {
                    "notification retrieved from " +
                        "${StandardEditionConfig.INSTANCE.notificationUrl} has an invalid format: ${e.message}"
                }
                null
            }
        }
    }
}
