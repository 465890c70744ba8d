/*
 * Keeps a local table of engine Elo ratings filled from a downloaded HTML rating list and answers
 * rating lookups by engine name. refreshIfStale decides when to check: it waits a day after a
 * successful check or a minute after a failed one, issues a HEAD to compare Last-Modified, and
 * calls updateFromWeb only when that value changed or none is stored. A download is parsed line by
 * line and written to the EngineElo table on a background task, after which an UpdateEvent is
 * posted. The check timestamps live in three fields that are saved and restored through State, and
 * every check result ends in recordCheck, which schedules the next one.
 */
package com.dorsatec.acidapechess

import android.content.ContentValues
import android.database.DatabaseUtils
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.Cancellable
import com.pelnoria.apeapp.core.eventbus.EventBusFactory
import com.pelnoria.apeapp.core.host.DebouncerKt
import com.pelnoria.apeapp.core.http.HttpHeaders
import com.pelnoria.apeapp.core.http.HttpRequest
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.observable2.Disposable2
import com.pelnoria.apeapp.core.observable2.DisposableScopeFactory
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.dao.EngineElo
import com.dorsatec.acidapechess.dao.EngineEloDao
import com.dorsatec.acidapechess.engine.core.BuiltinEngine
import app.ui.widget.AppScoped
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import java.io.IOException
import java.util.regex.Pattern

class EngineEloDatabase(private val appContext: BaseComponent) : AppScoped, Disposable2 {

  override fun getAppContext(): BaseComponent = appContext

  companion object {
    private val MINUTE_SECONDS = 60
    private val DAY_SECONDS = 24 * 60 * 60

    private val ENGINE_LINE_PATTERN =
      Pattern.compile(".*<a href=\"cgi/engine_details\\.cgi[^\"]+\">([^<]+)</a></b></span></td><td rowspan=2 class=\"number_left\"><b>([0-9]+)</b>.*")
  }

  /**
   * Persisted copy of the three check fields, stored as JSON under the key "engineEloDatabase" by
   * saveState and read back by loadState.
   */
  @Serializable
  class State {
    // last modification date of the rating list we last downloaded
    var lastModified: String? = null
    // last successful download date
    var lastUpdateTime: Long = 0
    // connection succeeded/failed during last update / Last-Modified check
    var lastUpdateStatus: Boolean = false
  }

  /**
   * One parsed or stored row; the secondary constructor copies name and elo from a DAO entity.
   */
  private class EngineEntry(val name: String, val elo: Int) {
    constructor(c: EngineElo) : this(c.name, c.elo)
  }

  class UpdateEvent

  // used internally
  private val componentManager = DisposableScopeFactory.create()
  override fun getOnClosed() = componentManager.onClosed

  /**
   * UpdateEvent is posted here once a downloaded list has been committed to the table.
   */
  val eventBus = EventBusFactory.createEventBus(this)

  private var lastModified: String? = null
  private var lastUpdateTime: Long = 0
  private var lastUpdateStatus: Boolean = false

  // The app's local-server setting points this at the loopback stand-in (stubs/ccrl).
  private val ratingListUrl get() = if (requireChessApp().debugInfo.useLocalServer) "http://127.0.0.1:8731/ccrl/4040/rating_list_all.html"
    else "http://www.computerchess.org.uk/ccrl/4040/rating_list_all.html"

  override fun close() { componentManager.close() }

  private fun requireChessApp() = AppAccessorsKt.requireChessApp(this)

  /** Under the mock-engine start option the built-in engines carry mock ratings, and nothing is downloaded. */
  private val usesBuiltinEngines: Boolean
    get() = requireChessApp().debugInfo.showMockEngine()

  private fun requireDatabase() = AppAccessorsKt.getNavigationState(this)
  fun <T: Cancellable> registerComponent(component: T) = componentManager.cancelOnClosed(component)

  private val scheduler = registerComponent(DebouncerKt.createDebouncer(this))

  /**
   * Restores the saved check state at construction, so the first refreshIfStale measures its
   * interval from the last recorded check, not from zero.
   */
  init {
    loadState()
  }

  fun forceRefresh() {
    Log2.traceDefault()
    refreshIfStale()
  }

  private fun updateFromWeb() {
    app.launch {
      val response = try {
        HttpRequest().get(ratingListUrl)
      } catch (e: IOException) {
        Log2.info { e.toString() }
        recordCheck(false)
        return@launch
      }
      lastModified = response.headers[HttpHeaders.instance.lastModified]?.firstOrNull()

      Log2.trace { "GET Last-Modified=$lastModified" }

      recordCheck(true)

      val entries = parseRatingList(response.body)
      // A body yielding 30 or fewer matching lines leaves the existing table untouched, but the
      // check still counts as successful and Last-Modified is already updated.
      if (entries.size > 30) {
        Log2.trace { "parsed ${entries.size} entries, scheduling an asynchronous DB update" }
        replaceEntries(entries);
      } else {
        Log2.trace { "not enough entries parsed (${entries.size}), ignoring update" }
      }
    }
  }

  /**
   * Tries the name as given, then with underscores turned into spaces, then with dashes turned
   * into spaces; each variant is built from the original name, so a name with both underscores and
   * dashes is never tried with both replaced.
   */
  fun getEngineElo(name: String): Int? {
    if (usesBuiltinEngines) {
      return BuiltinEngine.Companion.listBuiltins(app).firstOrNull { it.defaultName == name }?.mockElo
    }
    var n = name

    var result = lookupElo(n)
    if (result != null)
      return result

    // maybe underscores used instead of spaces?
    n = name.replace('_', ' ')
    if (n != name) {
      result = lookupElo(n)
      if (result != null)
        return result
    }

    // maybe dashes used instead of spaces?
    n = name.replace('-', ' ')
    if (n != name) {
      result = lookupElo(n)
      if (result != null)
        return result
    }

    return null
  }

  /**
   * Runs refreshIfStale once the delay has passed; clearing lastUpdateTime makes that call skip
   * the interval test and go straight to the network check.
   */
  private fun scheduleRecheck(delay: Long) {
    Log2.trace { "next update scheduled in $delay ms" }

    scheduler.debounce(delay) {
      lastUpdateTime = 0 // force refresh
      refreshIfStale()
    }
  }

  /**
   * Nothing happens while a recheck is already pending. With a failed last check at time t and now
   * at t+20 s, the interval is 60 s, so a recheck is scheduled 40,000 ms later.
   */
  private fun refreshIfStale() {
    if (scheduler.isPending) {
      Log2.trace { "check already scheduled, ignoring" }
      return
    }

    if (usesBuiltinEngines) {
      return
    }

    val updateIntervalSeconds = if (lastUpdateStatus) DAY_SECONDS else MINUTE_SECONDS

    val now = System.currentTimeMillis()
    val nextCheckTime = lastUpdateTime + (updateIntervalSeconds * 1000L)
    if (nextCheckTime > now) {
      scheduleRecheck(nextCheckTime - now)
      return
    }

    // With a stored Last-Modified, a HEAD request decides: no header or an IO error records a
    // failure, a different value triggers a full download, and an equal value records success
    // without downloading.
    if (lastModified != null) {
      Log2.trace { "issuing a HTTP HEAD to check Last-Modified" }
      fetchLastModified {
        Log2.trace { "HEAD Last-Modified=$it" }

        if (it == null) {
          recordCheck(false)
        } else if (it != lastModified) {
          updateFromWeb()
        } else {
          recordCheck(true)
        }
      }
    } else {
      updateFromWeb()
    }
  }

  /**
   * The callback receives null both on IOException and when the response carries no Last-Modified
   * header; otherwise it receives the first header value.
   */
  private fun fetchLastModified(callback: (modified: String?) -> Unit) {
    app.launch {
      val response = try {
        HttpRequest().head(ratingListUrl)
      } catch (e: IOException) {
        Log2.info { e.toString() }
        callback(null)
        return@launch
      }
      val headerValues = response.headers[HttpHeaders.instance.lastModified]
      callback(headerValues?.firstOrNull())
    }
  }


  /**
   * The table write runs on a background task via executeParallel, and the event is posted in the
   * post action, only after writeEngineEloRows has returned.
   */
  private fun replaceEntries(entries: List<EngineEntry>) {
    val task = BackgroundTask()
    task.setBackgroundAction { writeEngineEloRows(entries) };
    task.setPostAction {
      // send update event
      eventBus.post(UpdateEvent())
    }

    AppUtils.executeParallel(task)
  }

  /**
   * Deleting all rows and inserting the new ones inside one transaction means an exception leaves
   * the previous rows in place, because endTransaction without setTransactionSuccessful rolls
   * back.
   */
  private fun writeEngineEloRows(entries: List<EngineEntry>) {
    Log2.trace { "updating EngineElo table with ${entries.size} entries" }

    val db = requireDatabase().getWritableDatabase2()
    db.beginTransaction()
    try {
      db.delete("EngineElo", null, null)

      entries.forEach {
        val cv = ContentValues().apply {
          put(EngineEloDao.Properties.Name.columnName, it.name)
          put(EngineEloDao.Properties.Elo.columnName, it.elo)
        }
        db.insert("EngineElo", null, cv)
      }

      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }

  /**
   * Splits on CRLF and keeps only lines that match the whole pattern; group 1 is the engine name
   * and group 2 its digit run, and a digit run beyond the Int range makes toInt throw.
   */
  private fun parseRatingList(body: String): List<EngineEntry> {
    val entries = ArrayList<EngineEntry>()

    body.split("\r\n").forEach { line ->
      val m = ENGINE_LINE_PATTERN.matcher(line)
      if (m.matches()) {
        val name = m.group(1)
        val elo = m.group(2).toInt()
        entries.add(EngineEntry(name, elo))
      }
    }
    return entries
  }

  /**
   * Stamps the check time and result, persists them, then calls refreshIfStale, which, with
   * lastUpdateTime now current, schedules the next check one day or one minute ahead.
   */
  private fun recordCheck(success: Boolean) {
    lastUpdateTime = System.currentTimeMillis()
    lastUpdateStatus = success
    saveState()

    refreshIfStale()
  }

  private fun loadState() {
    val state = app.style.getObject("engineEloDatabase", State::class.java, serializer<State>()) as State

    lastModified = state.lastModified
    lastUpdateTime = state.lastUpdateTime
    lastUpdateStatus = state.lastUpdateStatus
  }

  private fun saveState() {
    val state = State()

    state.lastModified = lastModified
    state.lastUpdateTime = lastUpdateTime
    state.lastUpdateStatus = lastUpdateStatus

    app.style.putObjectWithJson("engineEloDatabase", state, serializer<State>())
  }

  /**
   * Maps "asmFishL" and "armFishL" to "asmFish"; any other name is returned unchanged.
   */
  private fun canonicalName(engineName: String): String {
    if (engineName == "asmFishL" || engineName == "armFishL")
      return "asmFish"
    return engineName
  }

  /**
   * sqlEscapeString quotes the pattern, but % and _ inside the name still act as LIKE wildcards.
   * Given rows "Foo", "Foo 2" and "Foo 10", searching "Foo" returns "Foo"; without that exact row
   * it returns "Foo 10", the longer name.
   */
  private fun findEngineByPrefix(engineName: String): EngineEntry? {
    val pattern = DatabaseUtils.sqlEscapeString("$engineName%")

    // LIKE 'name%' is a prefix match. An exact name is preferred; otherwise ordering by length
    // returns the longest stored name with that prefix.
    val cursor = requireDatabase().readableDatabase.rawQuery(
      "SELECT * FROM EngineElo WHERE ${EngineEloDao.Properties.Name.columnName} LIKE $pattern ORDER BY (${EngineEloDao.Properties.Name.columnName} = ?) DESC, LENGTH(${EngineEloDao.Properties.Name.columnName}) DESC LIMIT 1",
      arrayOf(engineName)
    )
    try {
      return if (cursor.moveToFirst()) {
        EngineEntry(requireDatabase().engineEloDao.readEntity(cursor, 0))
      } else {
        null
      }
    } finally {
      cursor.close()
    }
  }

  /**
   * Tries, in order, a prefix match on the name, then on its canonical form, then on each tail of
   * its space-separated words, both plain and canonicalized word by word. For "A B C" the tails
   * are "B C", then "C"; the first hit wins.
   */
  private fun lookupElo(engineName: String): Int? {
    val exactMatchEntry = findEngineByPrefix(engineName)
    if (exactMatchEntry != null) {
      Log2.trace { "engineName=$engineName result=${exactMatchEntry.name}" }
      return exactMatchEntry.elo
    }

    val canonical = canonicalName(engineName)
    if (canonical != engineName) {
      val entry = findEngineByPrefix(canonical)
      if (entry != null) {
        Log2.trace { "canonicalEngineName=$canonical result=${entry.name}" }
        return entry.elo
      }
    }

    // search substrings
    val words = engineName.split(' ')
    for (i in 1 until words.size) {
      val substring = words.drop(i).joinToString(" ")
      val entry = findEngineByPrefix(substring)
      if (entry != null) {
        Log2.trace { "engineName=$engineName substring=$substring result=${entry.name}" }
        return entry.elo
      }

      val canonicalSubstring = words.drop(i).map({ w -> canonicalName(w) }).joinToString(" ")
      if (canonicalSubstring != substring) {
        val entry = findEngineByPrefix(canonicalSubstring)
        if (entry != null) {
          Log2.trace { "engineName=$engineName canonicalSubstring=$canonicalSubstring result=${entry.name}" }
          return entry.elo
        }
      }
    }

    return null
  }
}
