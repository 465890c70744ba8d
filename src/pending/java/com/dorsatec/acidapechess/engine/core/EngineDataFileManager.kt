package com.dorsatec.acidapechess.engine.core

import com.pelnoria.apeapp.core.AppUri
import com.pelnoria.apeapp.core.Progress
import com.pelnoria.apeapp.core.VirtualFile
import com.pelnoria.apeapp.core.StreamsKt
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.TextUtils2
import com.dorsatec.acidapechess.EngineManager
import com.dorsatec.acidapechess.EngineManager.EngineAddedEvent
import com.dorsatec.acidapechess.EngineManager.EngineListChangedEvent
import app.ui.widget.AppScoped
import app.ui.widget.GradientListener
import app.ui.widget.DialogsKt
import app.ui.widget.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

class EngineDataFileManager(
	private val engineManager: EngineManager
): AppScoped by engineManager
{
	@Serializable
	data class IndexEntryDto(
		val name: String,
		val displayName: String
	)
	{
		fun toEntry(): IndexEntry =
			IndexEntry(
				name = name,
				displayName = displayName
			)
	}

	data class IndexEntry(
		val name: String,
		val displayName: String
	)
	{
		fun toDto(): IndexEntryDto =
			IndexEntryDto(name = name, displayName = displayName)
	}

	@Serializable
	data class State(
		val index: List<IndexEntryDto> = emptyList()
	)

	// Keyed by the stored file name inside dataDir.
	private val entries = HashMap<String, IndexEntry>()

	init
	{
		// pruneStale deletes every file not in entries, so the index must be loaded before events
		// can trigger it.
		loadIndex()
		engineManager.eventBus.register2(this)
	}

	private val dataDir get() = engineManager.getDataFilesDir()

	private fun addFileWithDialog(callback: (String?) -> Unit)
	{
		app.openDocument(emptyList())
		{ uri ->
			if (uri == null)
				callback(null)
			else
			{
				app.launch(TextUtils2.unchanged("Adding Data File"), true, true)
				{
					try
					{
						val entry = addFile(it, uri)
						callback(AacFileSource(entry.name).toString())
					}
					catch (ex: IOException)
					{
						Log2.info { "cannot add engine data file: $ex" }
						DialogsKt.showMessage(
							this,
							TextUtils2.unchanged("Cannot Add Data File"),
							TextUtils2.unchanged("An I/O error has occurred."),
							{ }
						)
						callback(null)
					}
					catch (ex: CancellationException)
					{
						callback(null)
					}
				}
			}
		}
	}

	// Appends "_<n>" before the extension until the name is not yet indexed.
	private fun uniqueFileName(name: String): String
	{
		if (name !in entries)
			return name
		val i = name.substringBeforeLast(".")
		@Suppress("SpellCheckingInspection")
		val s = name.substringAfterLast('.', missingDelimiterValue = "")
		// For example, with "book.bin" taken this tries "book_0.bin", then "book_1.bin"; a name
		// without a dot becomes "name_0".
		for (j in 0 .. Int.MAX_VALUE)
		{
			val sQ = "${i}_$j${if (s.isEmpty()) "" else ".$s"}"
			if (sQ !in entries)
				return sQ
		}
		error("must not be reached")
	}

	private fun loadIndex()
	{
		val data = app.style.getObject(
			"engineDataFileManager",
			State::class.java,
			serializer<State>()
		)
		for (dto in data.index)
		{
			val entry = dto.toEntry()
			entries[entry.name] = entry
		}
	}

	private fun saveIndex()
	{
		val data = State(entries.values.map { it.toDto() })
		app.style.putObjectWithJson("engineDataFileManager", data, serializer<State>())
	}

	private suspend fun addFile(
		gradient: GradientListener,
		uri: AppUri
	): IndexEntry
	{
		val appFile = VirtualFile.currentFactory().create(app, uri)
		val baseName = withContext(Dispatchers.IO)
		{ appFile?.path ?: UUID.randomUUID().toString() }
		val fileSize = withContext(Dispatchers.IO) { appFile?.length ?: 0L }
		val name = uniqueFileName(baseName)
		val file = File(dataDir, name)
		withContext(Dispatchers.IO)
		{
			dataDir.mkdirs()
			uri.open(app).use()
			{ input ->
				try
				{
					file.outputStream().use()
					{ output ->
						StreamsKt.copyTo(input, output, 8192)
						{ bytesProcessed ->
							val kiloBytesProcessed = (bytesProcessed / 1024).toInt()
							// Progress is in KiB: a 3 MiB file reports a total of 3072. The total
							// is 0 when the file length is unknown.
							gradient.setGradient(Progress(kiloBytesProcessed, (fileSize / 1024).toInt()))
						}
					}
				}
				catch (ex: CancellationException)
				{
					// Removes the partly written copy before rethrowing, so a cancelled import
					// leaves no file on disk and never reaches the index update below.
					file.delete()
					throw ex
				}
			}
		}
		// The stored name may carry a "_<n>" suffix; the display name keeps the unsuffixed base
		// name.
		val entry = IndexEntry(name, baseName)
		entries[name] = entry
		saveIndex()
		return entry
	}

	// Resumes with null when the picker is dismissed, copying fails or the job is cancelled;
	// otherwise with an AacFileSource string.
	suspend fun pickFile(): String? =
		suspendCancellableCoroutine { continuation ->
			addFileWithDialog { name -> continuation.resume(name) }
		}

	fun getDisplayName(name: String): String?
	{
		// Names are AacFileSource strings; only their path is looked up.
		val source = AacFileSource.Companion.parse(name) ?: return null
		return entries[source.path]?.displayName
	}

	fun getFile(name: String): File?
	{
		val source = AacFileSource.Companion.parse(name) ?: return null
		return if (source.path in entries)
			File(dataDir, source.path)
		else
			null
	}

	fun resolveName(name: String): String?
	{
		val source = AacFileSource.Companion.parse(name) ?: return null
		return if (source.path in entries) source.path else null
	}

	fun pruneStale()
	{
		val inUse =
			engineManager.getEngineList().flatMap()
			{ engine ->
				engine.options.mapNotNull { option -> option.getDataFilePath(this) }
			}.toSet()
		Log2.trace { "engine data files in use: $inUse" }
		// The index is pruned before the disk, so files of entries dropped here are also deleted
		// in the next step.
		val removed = entries.keys.filter { it !in inUse }
		if (removed.isNotEmpty())
		{
			Log2.trace { "removing stale engine data files from index: $removed" }
			removed.forEach { entries.remove(it) }
			saveIndex()
		}
		// Any file in dataDir without an index entry is deleted, including files never indexed.
		val filesToDelete =
			dataDir.listFiles()?.filter { it.name !in entries } ?: emptyList()
		if (filesToDelete.isNotEmpty())
		{
			Log2.trace { "removing stale engine data files from disk: $filesToDelete" }
			filesToDelete.forEach { it.delete() }
		}
	}

	@Subscribe
	fun onEvent(e: EngineListChangedEvent)
	{
		pruneStale()
	}

	@Subscribe
	fun onEvent(e: EngineAddedEvent)
	{
		pruneStale()
	}
}
