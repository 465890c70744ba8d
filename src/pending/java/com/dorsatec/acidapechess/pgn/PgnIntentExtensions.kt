package com.dorsatec.acidapechess.pgn

import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.ui.widget.App
import app.ui.widget.DialogsKt
import com.pelnoria.apeapp.android.ui.WidgetContextKt
import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.logging.Log2
import com.dorsatec.acidapechess.R
import com.dorsatec.acidapechess.core.ActivityLookup
import com.dorsatec.acidapechess.core.AppAccessorsKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL

private fun getPgnFromText(intent: Intent): TextHolder? {
    // Both the action and one of the two PGN MIME types must match; a match without EXTRA_TEXT
    // throws instead of returning null.
    if ((intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_VIEW)
        && (intent.type == "application/x-chess-pgn" || intent.type == "application/vnd.chess-pgn")
    ) {
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
            ?: throw PgnLoadException(
                TextUtils2.unchanged("An application has passed invalid PGN data to Knight Board.")
            )
        return TextHolder(text)
    }
    return null
}

private suspend fun getPgnData(intent: Intent, app: App): PgnData? {
    val stream = getPgnStreamIntent(intent, app)
    // A URI in data or EXTRA_STREAM takes precedence, so EXTRA_TEXT is read only when neither
    // holds a usable URI.
    if (stream == null) {
        val data = getPgnFromText(intent)
        if (data != null) {
            // 2131165337 is a drawable resource id
            return PgnData(2131165337, AppAccessorsKt.getStringById(R.string.Import_fromApp), data.text)
        }
        return null
    }
    val text = try {
        withContext(Dispatchers.IO) {
            // use closes the stream even when reading or UTF-8 decoding fails.
            InputStreamReader(stream.stream, Charsets.UTF_8).use { it.readText() }
        }
    } catch (e: IOException) {
        Log2.info { "cannot read PGN from intent: $e" }
        throw PgnLoadException(TextUtils2.unchanged("An I/O error has occurred."))
    }
    return PgnData(stream.icon, stream.title, text)
}

private suspend fun getPgnStreamIntent(intent: Intent, app: App): PgnStream? {
    // intent.data wins over EXTRA_STREAM, and an EXTRA_STREAM that is not a Uri means no stream
    // rather than an error.
    val uri = intent.data ?: run {
        val bundle = intent.extras
        if (bundle != null) {
            val extraStream = bundle.get(Intent.EXTRA_STREAM)
            if (extraStream is Uri)
                extraStream
            else
                return null
        } else {
            return null
        }
    }

    when (uri.scheme) {
        "file" -> throw PgnLoadException(TextUtils2.unchanged("An application has passed a file:// URL to Knight Board.\n\nBecause of new Android restrictions on shared storage access, these file:// URLs are obsolete and Knight Board can no longer open them. The source application should be fixed."))
        "content" -> {
            val file = DocumentFile.fromSingleUri(WidgetContextKt.getContext(app), uri)
            // Prefer the provider's display name, then the last path segment
            val title =
                file?.name ?: uri.path?.let { File(it).name } ?: TextUtils2.unchanged("PGN from app")
            // Catches Throwable because a provider may refuse access with a non-IO exception.
            val stream = try {
                WidgetContextKt.getContext(app).contentResolver.openInputStream(uri)
            } catch (e: Throwable) {
                Log2.info { "cannot read PGN from intent: $e" }
                throw PgnLoadException(TextUtils2.unchanged("An I/O error has occurred."))
            }
            if (stream == null) {
                Log2.info { "cannot read PGN from intent: openInputStream() returned null" }
                throw PgnLoadException(TextUtils2.unchanged("An I/O error has occurred."))
            }
            return PgnStream(2131165337, title, stream)
        }

        "http", "https" -> {}
        else -> return null
    }

    // For example, the path "/games/x.pgn" gives the title "x.pgn".
    val title = uri.path?.let { File(it).name } ?: TextUtils2.unchanged("PGN from the web")

    return try {
        val inputStream = withContext(Dispatchers.IO) {
            URL(uri.toString()).openStream()
        }
        // 2131165485 is a drawable resource id
        PgnStream(2131165485, title, inputStream)
    } catch (e: IOException) {
        Log2.info { "cannot read PGN from intent: $e" }
        throw PgnLoadException(TextUtils2.unchanged("A network error has occurred."))
    }
}

fun openPgnStartFile(app: App, callback: (PgnData?) -> Unit) {
    app.launch {
        val intent = ActivityLookup.findActivity(app).intent
        // On a PgnLoadException the dialog is shown and the callback is never invoked; it receives
        // null only when there is no intent or no PGN was found.
        callback(if (intent != null) try {
            getPgnData(intent, app)
        } catch (e: PgnLoadException) {
            DialogsKt.showMessage(app, TextUtils2.unchanged("Cannot Open PGN"), e.message) { app.flush() }
            return@launch
        }
        else
            null)
    }
}
