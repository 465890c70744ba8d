package com.dorsatec.acidapechess.notificationservice.core

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import androidx.core.content.edit
import com.pelnoria.apeapp.core.DateTime
import com.pelnoria.apeapp.core.WrappedException
import com.dorsatec.acidapechess.StandardEditionConfig
import com.dorsatec.acidapechess.notificationservice.core.NotificationLogger.logDebug
import com.dorsatec.acidapechess.notificationservice.core.NotificationLogger.logError
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

/**
 * Checks the configured notification feed once per work item and shows each notification version
 * at most once.
 */
class NotificationService : JobIntentService() {
    fun getLastSeenVersion(): Int {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Defaults to 0, so on first run any notification with a version above 0 can be shown.
        return preferences.getInt("lastSeenNotificationVersion", 0)
    }

    fun setLastSeenVersion(version: Int) {
        logDebug { "setting lastSeenNotificationVersion setting to $version" }
        PreferenceManager.getDefaultSharedPreferences(this).edit {
            putInt("lastSeenNotificationVersion", version)
        }
    }

    private fun processNotification() {
        val notification = fetchNotification() ?: return
        logDebug { "handling $notification" }
        val lastSeenVersion = getLastSeenVersion()
        // The stored version only increases here, so equal or older versions stay hidden.
        if (lastSeenVersion >= notification.version) {
            logDebug {
                "lastSeenNotificationVersion ($lastSeenVersion) is greater or equal " +
                    "to notification version (${notification.version}), ignoring notification"
            }
            return
        }
        // Bounds are epoch milliseconds, and a missing bound leaves that side open. A notification
        // that is not yet valid is skipped without storing its version, so a later run can still
        // show it.
        notification.validFrom?.toLong()?.let { validFrom ->
            if (System.currentTimeMillis() < validFrom) {
                logDebug {
                    "notification is only valid from ${DateTime(validFrom)} UTC, " +
                        "ignoring notification"
                }
                return
            }
        }
        notification.validUntil?.toLong()?.let { validUntil ->
            if (System.currentTimeMillis() > validUntil) {
                logDebug {
                    "notification is only valid until ${DateTime(validUntil)} UTC, " +
                        "ignoring notification"
                }
                return
            }
        }
        // The version is stored only after every check passes, and before the notification is
        // shown.
        setLastSeenVersion(notification.version)
        NotificationHelper.showNotification(notification, this)
    }

    override fun onHandleWork(intent: Intent) {
        logDebug { "onHandleWork($intent)" }
        processNotification()
        // The next check is scheduled even when fetching or parsing failed.
        AlarmReceiver.schedule(this, false)
        stopSelf()
    }

    override fun onCreate() {
        super.onCreate()
        logDebug { "onCreate()" }
    }

    override fun onDestroy() {
        logDebug { "onDestroy()" }
        super.onDestroy()
    }

    companion object {
        /**
         * JobIntentService expects the same job id on every enqueue for this service.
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
         * Every failure is logged and turned into null, so a bad URL, network error or bad payload
         * skips this run instead of throwing.
         */
        private fun fetchNotification(): AacNotification? {
            val url = try {
                URL(StandardEditionConfig.notificationUrl)
            } catch (e: MalformedURLException) {
                logError { "cannot parse url ${StandardEditionConfig.notificationUrl}: ${e.message}" }
                return null
            }

            val contents = try {
                url.readBytes().toString(Charsets.UTF_8)
            } catch (e: IOException) {
                logError { "cannot retrieve ${StandardEditionConfig.notificationUrl}: ${e.message}" }
                return null
            }

            val dto = try {
                // Extra fields in the feed are ignored rather than failing the parse.
                Json { ignoreUnknownKeys = true }
                    .decodeFromString<AacNotificationDto>(contents)
            } catch (e: Exception) {
                logError { "cannot parse notification from ${StandardEditionConfig.notificationUrl}: ${e.message}" }
                return null
            }
            return try {
                dto.toAacNotification()
            } catch (e: WrappedException) {
                logError {
                    "notification retrieved from " +
                        "${StandardEditionConfig.notificationUrl} has an invalid format: ${e.message}"
                }
                null
            }
        }
    }
}
