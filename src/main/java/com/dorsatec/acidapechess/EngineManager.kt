package com.dorsatec.acidapechess

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import app.ui.widget.DialogsKt
import app.ui.widget.MessageDialog as WidgetMessageDialog
import com.pelnoria.acei.AceiEngine
import app.ui.widget.App
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.android.ui.AppContextKt
import com.pelnoria.apeapp.core.Assertions
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.ProcessRunner
import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.eventbus.EventBus
import com.pelnoria.apeapp.core.eventbus.EventBusFactory
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.core.ProcessInfo
import com.dorsatec.acidapechess.engine.locator.EngineLocator
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.logging.Log2
import com.dorsatec.acidapechess.ui2.WindowFlags
import com.dorsatec.acidapechess.board.arrow.MoveArrow
import com.dorsatec.acidapechess.playerui.dialogs.PlayerSelectDialog
import com.dorsatec.acidapechess.engine.core.BuiltinEngine
import com.dorsatec.acidapechess.engine.core.EngineCleanupService
import com.dorsatec.acidapechess.engine.core.EngineDataFileManager
import com.dorsatec.acidapechess.engine.core.EngineException
import com.dorsatec.acidapechess.engine.core.EngineLauncher
import com.dorsatec.acidapechess.engine.core.EnginePersonality
import com.dorsatec.acidapechess.engine.core.EnginePersonalityManager
import com.dorsatec.acidapechess.engine.core.ExecutableEngine
import com.dorsatec.acidapechess.engine.core.EngineSupportKt
import com.dorsatec.acidapechess.engine.options.EngineOptionControl
import com.dorsatec.acidapechess.engine.options.EngineOptionState
import com.dorsatec.acidapechess.multipv.MultiPv
import com.dorsatec.acidapechess.player.core.HumanAacPlayer
import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.UUID
import kotlin.math.max

/** Manages the set of chess engines available to the application.
 *
 * EngineManager provides the list of available engines to the rest of the application,
 * persists it and notifies listeners through [eventBus] when the set of engines changes.
 *
 * - A built-in engine ships with the application. Its data files are copied from the
 *   assets into the engines directory.
 *
 * - An ACEI engine is published as its own Android app.
 *
 * - An Open Exchange engine is published as its own Android app and is installed
 *   into the external engines directory.
 *
 * ACEI and Open Exchange engines that could not be registered are remembered, so that
 * the user is told about them only once.
 */
class EngineManager(
    private val appContext: BaseComponent,
    private val isTestBuild: Boolean,
    private val keepOldEngines: Boolean
) : AppScoped, AutoCloseable {

    override fun getAppContext(): BaseComponent = appContext
    /** When set, installed engines are reloaded even if their version has not changed.
     * Set when the saved state is older than version 18.
     */
    private var legacyMigrationPending = false
    /**
     * Set to -1 once the notification is cancelled, and to a fresh id each time one is shown.
     */
    private var notificationId = 0
    private var packageReceiver: BroadcastReceiver? = null
    /** used to show and update a progress dialog during engine updates */
    private var progressDialog: MessageQueue? = null
    /**
     * At most one Open Exchange refresh is queued per progress dialog. The flag is cleared when
     * the queued task runs.
     */
    private var isRefreshingOpenExchange = false
    private var isRefreshingAcei = false
    /**
     * Holds the result of findAceiEngines until reloadAllEngines clears it.
     */
    private var cachedBuiltinEngines: List<AceiEngine>? = null
    private var stateDirty = false

    val eventBus: EventBus = EventBusFactory.createEventBus(this)

    val personalityManager: EnginePersonalityManager by lazy { EnginePersonalityManager(app) }

    /**
     * Synchronized, because jobs register and unregister through this manager. Compound operations
     * also lock the set itself.
     */
    private val runningJobs: MutableSet<EngineBackend> = Collections.synchronizedSet(HashSet())
    private val engines = ArrayList<EngineConfig>()
    /** Open Exchange engines that could not be registered */
    private val openExchangeEngines = HashSet<OpenExchangeEngine>()
    /** ACEI engines that could not be registered */
    private val aceiEngines = HashSet<AceiEngine>()
    /**
     * The LinkedHashMap keeps analysis engines in the order they were added or restored.
     */
    private var analysisEngineMap = LinkedHashMap<EngineConfig, AnalysisEngine>()
    private var stateSaveEnabled = true

    val dataFileManager = EngineDataFileManager(this)

    init {
        // Ensure nothing from an earlier engine run is still running
        killStaleEngineProcesses(AppContextKt.getContext(this))

        createNotificationChannel2()

        // mkdir creates a single level, so the engines directory has to exist before builtin and
        // external can be created inside it.
        getEngineDataDir().mkdir()
        getBuiltinDir().mkdir()
        getExternalDir().mkdir()

        // Copy engine data files to internal storage and remove files that shouldn't be there
        val dataFiles = ArrayList<String>()
        // The full list of data files is built first, because deleteStaleBuiltins removes every
        // file not in it.
        for (engine in BuiltinEngine.Companion.listBuiltins(app)) {
            dataFiles.addAll(engine.dataFiles)
        }
        copyBuiltinEngines(dataFiles)
        // Events are received only after the directories and built-in files are in place.
        app.eventBus.register2(this)
        AppAccessorsKt.getEloDatabase(this).eventBus.register2(this)
    }

    fun getEngineList(): List<EngineConfig> = engines

    /* engines used for analysis with their assigned indicators */
    val analysisEngines: Collection<AnalysisEngine> get() = analysisEngineMap.values

    fun getAnalysisEngineFor(engine: EngineConfig): AnalysisEngine? { return analysisEngineMap[engine] }

    /**
     * Tries the built-in defaults in order, then the first listed engine. It is null only when the
     * list is empty.
     */
    val defaultEngine: EngineConfig?
        get() {
            return findEngineByName(BuiltinEngine.getArasan().name)
                    ?: findEngineByName(BuiltinEngine.getCheng4().name)
                    ?: findEngineByName(BuiltinEngine.getScorpio().name)
                    ?: engines.firstOrNull()
        }

    fun findEngineByName(name: String?): EngineConfig? {
        val fileName = name?.let { toEngineFileName(it) }
        return getEngineList().firstOrNull { it.nameKey == fileName }
    }

    fun findEngineByDisplayName(name: String): EngineConfig? {
        return getEngineList().firstOrNull { it.displayNameOrDefault == name }
    }

    fun addAnalysisEngine(engine: EngineConfig) {
        // Adding an engine that is already used for analysis replaces its entry and picks a new
        // indicator.
        analysisEngineMap[engine] = AnalysisEngine(engine, pickLeastUsedIndicator())
        notifyEnginesChanged()
    }

    fun removeAnalysisEngine(engine: EngineConfig) {
        analysisEngineMap.remove(engine)
        notifyEnginesChanged()
    }

    fun showAddAnalyzerDialog() {
        val playerDialog = PlayerSelectDialog(
            app,
            TextUtils2.unchanged("Add Analyzer"),
            false
        )
        // Humans and engines already used for analysis are excluded. Players without an engine
        // pass the second test.
        playerDialog.setSelectionFilter { it !is HumanAacPlayer && !(it.engine?.let { engine -> getAnalysisEngineFor(engine) } != null) }
        playerDialog.onConfirm = { addAnalysisEngine(playerDialog.selectedPlayer.engine!!) }
        playerDialog.show()
    }

    /** Gets the current maximum number of search threads for all engines. */
    val maxThreads: Int
        get() = max(
            1,
            if (AppAccessorsKt.getSettingsManager(this).maxThreads == 0)
                ProcessRunner.INSTANCE.processorCounter.count - 1
            else
                AppAccessorsKt.getSettingsManager(this).maxThreads
        )
    val availableThreads: Int
        get() = max(1, maxThreads - reservedThreadCount())

    /** Threads taken by the engine jobs now running. */
    private fun reservedThreadCount(): Int = synchronized(runningJobs) { runningJobs.sumOf { it.getThreads2() } }

    /** Returns the index of the indicator used by the fewest analysis engines. */
    private fun pickLeastUsedIndicator(): Int {
        // Ties go to the lowest index. With usage counts [1, 0, 0, 1] the result is 1. If there
        // are no indicators, first() throws.
        return AppAccessorsKt.getGameListState(this).engineMultiPv.indices
            .map { index -> IndicatorCount(index, analysisEngineMap.values.count { it.indicatorIndex == index }) }
            .sortedWith(compareBy(EngineSortKeyB, EngineSortKeyA))
            .first().index
    }

    private fun notifyEnginesChanged() {
        saveState()
        eventBus.post(EnginesChangedEvent())
    }

    fun notifyEngineChanged(engine: EngineConfig) {
        saveState()
        eventBus.post(EngineUpdatedEvent(engine))
        // Analysis listeners are told as well, since they display this engine.
        if (getAnalysisEngineFor(engine) != null) {
            eventBus.post(EnginesChangedEvent())
        }
    }

    /*****************************************************************************
     *
     * File System Management
     *
     * The file system entries managed by EngineManager are:
     *
     *    engines/
     *       - builtin/      data files of built-in engines, copied from the assets
     *       - external/     files of external and Open Exchange engines
     *       - dataFiles/
     *
     * Built-in engine files themselves are read from the native library directory.
     *
     *****************************************************************************/

    /** Why an engine file outside the app cannot be run, shown when its game cannot start. */
    val permissionMessage: String
        get() = getEngineWarningText()

    fun getExternalEngineFile(path: String): File {
        return File(getExternalDir(), path)
    }

    /** Gets the directory for built-in or for external engine files. */
    fun getEngineDir(internal: Boolean): File {
        return if (internal) getBuiltinDir() else getExternalDir()
    }

    /** Gets the file of the specified built-in engine. */
    private fun getInternalEngineFile(path: String): File {
        // Built-in engine binaries are read from the native library directory. engines/builtin
        // holds only their data files.
        return File(getNativeLibraryDir(), path)
    }

    fun getDataFilesDir(): File {
        return File(getEngineDataDir(), DATA_FILES_DIR)
    }

    /** Gets the directory where data files of built-in engines are installed. */
    private fun getBuiltinDir(): File {
        return File(getEngineDataDir(), BUILTIN_DIR)
    }

    /** Gets the directory where external engines are installed. */
    private fun getExternalDir(): File {
        return File(getEngineDataDir(), EXTERNAL_DIR)
    }

    /** Gets the main directory that contains engine-related data.  */
    private fun getEngineDataDir(): File {
        return enginesDir(AppContextKt.getContext(this))
    }

    private fun getNativeLibraryDir(): File {
        return nativeLibraryDir(AppContextKt.getContext(this))
    }

    /**
     * While a restore is in progress, saving is suspended. The request is recorded in stateDirty
     * and written once the progress queue finishes.
     */
    private fun saveState() {
        if (!stateSaveEnabled) {
            stateDirty = true
            return
        }
        val s = State()
        s.version = STATE_VERSION
        s.engines = engines.map { EngineState(it) }
        s.invalidOpenExchangeEngines = openExchangeEngines.map { OpenExchangeState(it) }
        s.invalidAceiEngines = aceiEngines.map { AceiState(it) }
        s.analysisEngines = analysisEngineMap.values.map { AnalysisEngineState(it) }
        app.style.putObjectWithJson("engineManager", s, serializer<State>())
        stateDirty = false
    }

    /* Serialized state of the engine manager */

    @Serializable
    class State {
        var version = 0
        var engines: List<EngineState> = ArrayList()
        var invalidOpenExchangeEngines: List<OpenExchangeState> = ArrayList()
        var invalidAceiEngines: List<AceiState> = ArrayList()
        var analysisEngines: List<AnalysisEngineState> = ArrayList()
    }

    /**
     * The package receiver is removed while paused. The ongoing notification appears only if
     * engine jobs are still running.
     */
    @Subscribe
    fun onEvent(event: App.PausedEvent) {
        removePackageReceiver()
        synchronized(runningJobs) {
            if (runningJobs.isNotEmpty()) {
                showRunningNotification()
            }
        }
    }

    @Subscribe
    fun onEvent(event: App.ResumedEvent) {
        cancelRunningNotification()
        // Packages may have changed while paused, so all engines are reloaded before the receiver
        // is registered again.
        reloadAllEngines()
        addPackageReceiver()
    }

    @Subscribe
    fun onEvent(event: EngineEloDatabase.UpdateEvent) {
        updateEngineRatings()
    }

    /* Nested classes for events */
    class EngineListChangedEvent
    class EngineAddedEvent(val engine: EngineConfig)
    class EngineUpdatedEvent(val engine: EngineConfig)
    /** Indicates to listeners that the set of analysis engines has changed. */
    class EnginesChangedEvent

    /** Pair of an engine used for analysis and the index of its indicator. */
    data class AnalysisEngine(val engine: EngineConfig, val indicatorIndex: Int) {
        /** @return Indicator colors for the engine
         */
        fun indicatorColors(): Array<MoveArrow> {
            return AppAccessorsKt.getGameListState(engine.app).engineMultiPv[indicatorIndex]
        }
    }

    /** Updates the stored ratings of all engines from the Elo database. */
    private fun updateEngineRatings() {
        Assertions.check(Looper.myLooper() == Looper.getMainLooper())
        var changed = false
        // Must run on the main thread, like every other access to the engine list.
        for (engine in engines) {
            val rating = AppAccessorsKt.getEloDatabase(this).getEngineElo(engine.defaultName)
            if (rating != engine.hashSizeMb) {
                engine.hashSizeMb = rating
                eventBus.post(EngineUpdatedEvent(engine))
                changed = true
            }
        }
        if (changed) {
            saveState()
        }
    }

    /****************************************************************
     *
     * Private utilities - Handling the set of engines
     *
     ****************************************************************/

    /** Adds an ACEI engine under a new unique file name. */
    fun addAceiEngine(engine: AceiEngine, listener: (EngineConfig?) -> Unit) {
        // If the name is taken, a suffix is added: "foo" becomes "foo_0", then "foo_1".
        val fileName = makeUniqueEngineFileName(engine.filename)
        val launcher: EngineLauncher
        try {
            launcher = EngineLauncher.Companion.createAceiLauncher(app, engine, fileName)
        } catch (e: EngineException) {
            Log2.warn { "AceiEngine load failed: $e" }
            listener(null)
            return
        }
        startEngine(
            launcher,
            engineFile = null, internal = false,
            openExchangeEngine = null, aceiEngine = engine,
            numThreads = -1, timeout = EngineBackend.defaultTimeout,
            listener = listener
        )
    }

    /** Reloads an ACEI engine that is already in the engine list. */
    private fun updateAceiEngine(engine: AceiEngine, listener: (EngineConfig?) -> Unit) {
        // finishImport keeps the names of matching entries. This random name is used only if no
        // listed entry matches.
        val fileName = UUID.randomUUID().toString()
        val launcher: EngineLauncher
        try {
            launcher = EngineLauncher.Companion.createAceiLauncher(app, engine, fileName)
        } catch (e: EngineException) {
            Log2.warn { "AceiEngine update failed: $e" }
            listener(null)
            return
        }
        startEngine(
            launcher,
            engineFile = null, internal = false,
            openExchangeEngine = null, aceiEngine = engine,
            numThreads = -1, timeout = EngineBackend.defaultTimeout,
            listener = listener
        )
    }

    /** Copies the data file for the specified engine from the assets into internal storage. */
    private fun copyBuiltinEngine(filename: String): Boolean {
        // Update file from assets
        if (!needsAssetCopy(filename)) return true
        Log2.debug { "Copying binary engine $filename." }

        val input: InputStream
        try {
            input = AppContextKt.getContext(this).assets.open("$ENGINE_DATA_DIR/$filename")
        } catch (e: IOException) {
            Log2.warn { "Copy of engine $filename as asset failed: $e" }
            return false
        }
        return copyEngineStream(input, "$BUILTIN_DIR/$filename")
    }

    /** True if a built-in engine needs to be copied from assets. */
    private fun needsAssetCopy(filename: String): Boolean {
        // Test builds always recopy.
        if (isTestBuild) return true
        val packageInfo = try {
            AppContextKt.getContext(this).packageManager.getPackageInfo("com.dorsatec.acidapechess", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return true
        }
        val dataFile = File(getEngineDataDir(), "$BUILTIN_DIR/$filename")
        if (!dataFile.exists()) return true
        val lastModified = dataFile.lastModified()
        // The copy is redone when the file is older than the install or the last update time. For
        // example, a file modified at 100 is recopied after an update at 150.
        return !(lastModified >= packageInfo.firstInstallTime && lastModified >= packageInfo.lastUpdateTime)
    }

    /** Removes files from the built-in directory that are not among the given data files.  */
    private fun deleteStaleBuiltins(dataFiles: List<String>) {
        // listFiles returns null when the directory is missing or unreadable. Then nothing is
        // deleted.
        val children = getBuiltinDir().listFiles() ?: return
        for (f in children) {
            if (!dataFiles.contains(f.name)) {
                Log2.debug { "Deleting obsolete built-in file " + f.absolutePath }
                f.delete()
            }
        }
    }

    private fun copyBuiltinEngines(engineDataFiles: List<String>) {
        deleteStaleBuiltins(engineDataFiles)
        for (file in engineDataFiles) copyBuiltinEngine(file)
    }

    /** Copies a stream to a named file in the engine data directory. */
    private fun copyEngineStream(instream: InputStream, path: String): Boolean {
        return copyStreamToFile(instream, File(getEngineDataDir(), path))
    }

    /** Copies a stream to a file and closes the stream.
     *
     * @return True on success.
     */
    private fun copyStreamToFile(instream: InputStream, file: File): Boolean {
        try {
            Log2.debug { "Copying engine to file ${file.absolutePath}" }
            // The input stream is closed even if opening the output file fails. FileOutputStream
            // truncates an existing file.
            instream.use {
                FileOutputStream(file).use { output ->
                    instream.copyTo(output)
                }
            }
        } catch (e: IOException) {
            Log2.warn { "Copying engine to file ${file.absolutePath} failed: $e" }
            return false
        }
        return true
    }

    /****************************************************************
     *
     * Package changes
     *
     ****************************************************************/

    /** Reloads the ACEI and Open Exchange engines whenever an app is installed, removed or replaced. */
    private fun addPackageReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log2.debug { "Package change: ${intent.action}" }
                reloadAllEngines()
            }
        }
        val filter = IntentFilter()
        // Package broadcasts carry a "package:" data URI. Without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package")
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        // The receiver is stored so that removePackageReceiver can unregister it on pause.
        packageReceiver = receiver
        AppContextKt.getContext(this).registerReceiver(receiver, filter)
    }

    private fun removePackageReceiver() {
        val receiver = packageReceiver
        if (receiver != null) {
            AppContextKt.getContext(this).unregisterReceiver(receiver)
            // Clearing the reference avoids a second unregister, which Android rejects with
            // IllegalArgumentException.
            packageReceiver = null
        }
    }

    class IndicatorCount(val index: Int, val count: Int)

    /*****************************************************************************
     *
     * Ongoing notification shown while engine is running in background
     *
     *****************************************************************************/
    @TargetApi(26)
    private fun createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel(
                ENGINE_CHANNEL_ID,
                TextUtils2.unchanged("Engine Running"),
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager = AppContextKt.getContext(this)
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    @TargetApi(26)
    private fun setNotificationChannel(builder: Notification.Builder): Notification.Builder {
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(ENGINE_CHANNEL_ID)
        }
        return builder
    }

    private fun showRunningNotification() {
        val i = Intent(AppContextKt.getContext(this), AacActivity::class.java)
        i.action = Intent.ACTION_MAIN
        i.addCategory(Intent.CATEGORY_LAUNCHER)

        val context = AppContextKt.getContext(this)
        val launchIntent = PendingIntent.getActivity(
            context,
            0,
            i,
            WindowFlags.INSTANCE.windowFlag or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val stopIntent = Intent(AppContextKt.getContext(this), EngineCleanupService::class.java)
        val stopServiceIntent =
            PendingIntent.getService(
                AppContextKt.getContext(this),
                0,
                stopIntent,
                WindowFlags.INSTANCE.windowFlag
            )
        val n = setNotificationChannel(
            Notification.Builder(AppContextKt.getContext(this))
                .setSmallIcon(StandardEditionConfig.INSTANCE.iconResId)
                .setContentTitle(AppAccessorsKt.getStringById(if (runningJobs.size == 1) 2131623936 else 2131624044))
                .setContentText(AppAccessorsKt.getStringById(2131624081))
                .setContentIntent(launchIntent)
                .addAction(
                    2131165288,
                    AppAccessorsKt.getStringById(2131624048),
                    stopServiceIntent
                )
        ).build()
        // FLAG_NO_CLEAR keeps the user from swiping the notification away while engines run.
        n.flags = Notification.FLAG_NO_CLEAR
        val nm = AppContextKt.getContext(this).getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each notification gets a new id. Only the latest id is remembered for cancelling.
        notificationId = nextNotificationId++
        nm.notify(notificationId, n)
    }

    fun registerJob(job: EngineBackend) {
        runningJobs.add(job)
    }

    fun unregisterJob(job: EngineBackend) {
        val empty: Boolean
        // Removing a job, testing for emptiness and cancelling the notification happen under one
        // lock, so a concurrent register or pause cannot fall between them.
        synchronized(runningJobs) {
            runningJobs.remove(job)
            empty = runningJobs.isEmpty()
            if (empty) {
                cancelRunningNotification()
            }
        }
    }

    private fun cancelRunningNotification() {
        // -1 means no notification is shown.
        if (notificationId == -1) return
        val nm =
            AppContextKt.getContext(this).getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(notificationId)
        notificationId = -1
    }

    override fun close() {
        synchronized(runningJobs) {
            // Iterating over a copy lets the set change while jobs close.
            for (job in runningJobs.toList()) {
                Log2.info { "Closing running engine job" }
                job.close()
            }
            runningJobs.clear()
        }
        cancelRunningNotification()
    }

    /****************************************************************
     *
     * EngineState - Serialized representation of an engine
     *
     ****************************************************************/
    /** Represents the state of an engine for serialization */
    @Serializable
    class EngineState() {
        var type = -1
            private set
        var name = ""
            private set
        var defaultName = ""
            private set
        var customName: String? = null
            private set
        var rating: Int? = null
            private set
        var openExchange: OpenExchangeState? = null
            private set
        var acei: AceiState? = null
            private set
        var fileName: String? = null
            private set
        var isBuiltin = false
            private set
        var threadsSupported = false
            private set
        var maxThreads: Int? = null
            private set
        var threads = 0
            private set
        var ponderSupported = false
            private set
        var ponder = false
            private set
        var multiPvMin: Int? = null
            private set
        var multiPvMax: Int? = null
            private set
        var multiPv = 0
            private set
        var openingBookId: String? = null
            private set
        var canSetStrength = false
            private set
        var personalities = ArrayList<EnginePersonality.Dto>()
            private set
        var personalitiesAreComparable = false
            private set
        var personalityKind: String? = null
            private set
        var defaultPersonalitySuppressesEngineRating = false
            private set
        var nodeLimitSupported = false
            private set
        var nodeLimitEnabled = false
            private set
        var nodeLimit = 0
            private set
        var isChess960Supported = false
            private set
        var options = ArrayList<EngineOptionState>()
            private set

        constructor(engine: EngineConfig) : this() {
            val app = engine.app
            type = engine.kind
            name = engine.nameKey
            defaultName = engine.defaultName
            customName = engine.customName
            rating = engine.hashSizeMb
            openExchange = engine.source?.let { OpenExchangeState(it) }
            acei = engine.engine?.let { AceiState(it) }
            fileName = engine.file?.name
            isBuiltin = engine.isInternal
            threadsSupported = engine.isUseDepthLimit
            maxThreads = engine.maxDepth
            threads = engine.depthValue
            ponderSupported = engine.isAutoHash
            ponder = engine.isShowTime
            multiPvMin = engine.timeControl?.first
            multiPvMax = engine.timeControl?.last
            multiPv = engine.pvCountValue
            // Only a non-default opening book is stored
            openingBookId = if (engine.openingBook != AppAccessorsKt.getAnalysisManager(app).defaultOption) engine.openingBook?.key else null
            canSetStrength = engine.isAutoDetect
            personalities.addAll(engine.personalities.map { it.toDto() })
            personalitiesAreComparable = engine.isMultiPv
            personalityKind = engine.extraArgs
            defaultPersonalitySuppressesEngineRating = engine.isRestricted
            nodeLimitSupported = engine.isBookEnabled
            nodeLimitEnabled = engine.isNodeLimitEnabled
            nodeLimit = engine.nodeLimit
            isChess960Supported = engine.isPrincipalFlag
            options.addAll(engine.options.map { it.toEngineOptionState() })
        }
    }

    @Serializable
    class OpenExchangeState() {
        private var packageName: String? = null
        private var versionCode = 0
        private var name: String? = null
        private var filename: String? = null

        constructor(openExchangeEngine: OpenExchangeEngine) : this() {
            this.packageName = openExchangeEngine.packageName
            this.versionCode = openExchangeEngine.versionCode
            this.name = openExchangeEngine.name
            this.filename = openExchangeEngine.filename
        }

        /**
         * Returns null when the package name or name is missing. Such entries are discarded on
         * restore.
         */
        fun toOpenExchangeRef(): OpenExchangeEngine? {
            val packageName = packageName
            val name = name
            return if (packageName != null && name != null) OpenExchangeEngine(packageName, versionCode, name, filename) else null
        }
    }

    @Serializable
    class AceiState(
        private val packageName: String,
        private val versionCode: Int,
        private val name: String,
        private val filename: String
    ) {
        constructor(engine: AceiEngine) : this(engine.packageName, engine.versionCode, engine.name, engine.filename)

        fun toAceiEngine(): AceiEngine {
            return AceiEngine(packageName, versionCode, name, filename)
        }
    }

    @Serializable
    class AnalysisEngineState() {
        /** the file name of the analyzer engine */
        var name = ""
            private set
        /** index of the indicator that the engine is using in the GUI */
        var indicatorIndex = 0
            private set

        constructor(engine: AnalysisEngine) : this() {
            name = engine.engine.nameKey
            indicatorIndex = engine.indicatorIndex
        }
    }

    fun restoreState(callback: () -> Unit) {
        val progress = MessageQueue(app, AppAccessorsKt.getStringById(2131624149))

        val stateData: State = app.style.getObject(
            "engineManager",
            State::class.java,
            serializer<State>()
        )
        // Versions below 3 ignore all stored engines. The built-ins are loaded fresh, and the
        // default engine is then added for analysis by a task queued after those loads.
        if (stateData.version < 3) {
            // Versions < 3: load the built-in engines and use the default engine for analysis
            loadAllBuiltins(progress)
            progress.enqueue(false, null) {
                val engine = defaultEngine
                if (engine != null) {
                    addAnalysisEngine(engine)
                    saveState()
                }
                progress.processNext()
            }
        } else {
            // Restore the engines that could not be registered, so the user is not told again
            openExchangeEngines.addAll(stateData.invalidOpenExchangeEngines.mapNotNull { it.toOpenExchangeRef() })
            aceiEngines.addAll(stateData.invalidAceiEngines.map { it.toAceiEngine() })
            // Built-ins are probed again on test builds, or whenever the stored version is older
            // than STATE_VERSION.
            val reloadBuiltins = isTestBuild || stateData.version < STATE_VERSION
            legacyMigrationPending = stateData.version < 18
            restoreEngines(stateData)
            if (reloadBuiltins) {
                loadAllBuiltins(progress)
            }
        }

        // If tasks are still pending, saving stays off until they finish. A deferred save then
        // runs once, before the callback.
        if (!progress.isQueueEmpty()) {
            stateSaveEnabled = false
            progressDialog = progress
            progress.runWhenFinished {
                stateSaveEnabled = true
                if (stateDirty) saveState()
                progressDialog = null
                callback()
            }
            return
        }
        callback()
    }

    private fun restoreEngines(newState: State) {
        for (engine in newState.engines) {
            addEngineFromState(engine)
        }

        // Now set the engines that were used for analysis
        val restored = newState.analysisEngines.mapNotNull { engineState ->
            val engine = findEngineByName(engineState.name)
            if (engine == null) {
                Log2.warn { "Analysis engine ${engineState.name} not found" }
                null
            } else {
                AnalysisEngine(engine, engineState.indicatorIndex)
            }
        }
        for (analysisEngine in restored) {
            analysisEngineMap[analysisEngine.engine] = analysisEngine
        }
    }

    /** Adds a single engine from serialized state. */
    private fun addEngineFromState(engineState: EngineState) {
        if (!EngineSupportKt.isEngineActive(engineState)) {
            Log2.debug { "Engine ${engineState.name} is not supported." }
            return
        }

        // Short names of engines shipped as native libraries are mapped to their library file
        // names, e.g. "arasan" to "libarasan.so".
        val path = toEngineFileName(engineState.name)
        // fileName is absent for ACEI engines. The mapped name then serves as the file name.
        val name = engineState.fileName ?: path

        val openExchangeEngine: OpenExchangeEngine? = engineState.openExchange?.toOpenExchangeRef()
        val aceiEngine: AceiEngine? = engineState.acei?.toAceiEngine()
        // ACEI engines have no engine file
        val engineFile: File? = when {
            aceiEngine != null -> null
            // If the Open Exchange install file cannot be located, the engine is left out of the
            // list.
            openExchangeEngine != null -> try {
                EngineLocator.Companion.forDevice().findStoredFile(app, name)
            } catch (error: EngineException) {
                Log2.warn {
                    "Failed to restore Open Exchange engine ${engineState.name}: $error"
                }
                return
            }
            engineState.isBuiltin -> getInternalEngineFile(name)
            else -> getExternalEngineFile(name)
        }

        val multiPvMin = engineState.multiPvMin
        val multiPvMax = engineState.multiPvMax
        // The multi-PV range is restored only if both bounds were stored.
        val multiPvRange = if (multiPvMin != null && multiPvMax != null) IntRange(multiPvMin, multiPvMax) else null

        engines.add(EngineConfig(
            app,
            engineState.type,
            path,
            engineState.defaultName,
            engineState.customName,
            engineState.rating,
            openExchangeEngine,
            aceiEngine,
            engineFile,
            engineState.isBuiltin,
            engineState.threadsSupported,
            engineState.maxThreads,
            engineState.threads,
            engineState.ponderSupported,
            engineState.ponder,
            multiPvRange,
            engineState.multiPv,
            engineState.openingBookId ?: AppAccessorsKt.getAnalysisManager(this).defaultOption.key,
            engineState.canSetStrength,
            engineState.personalities.map { it.toPersonality() },
            engineState.personalitiesAreComparable,
            engineState.personalityKind ?: "",
            engineState.defaultPersonalitySuppressesEngineRating,
            engineState.nodeLimitSupported,
            engineState.nodeLimitEnabled,
            engineState.nodeLimit,
            engineState.isChess960Supported,
            engineState.options.map { EngineOptionControl.Companion.create(engineState.type, it) }
        ))
    }

    /** Returns the name of an engine, adding a numeric suffix to make it unique among existing engines. */
    private fun makeUniqueEngineName(baseName: String): String {
        // "Foo" when taken becomes "Foo (1)". If "Foo (3)" is taken, the search starts at suffix 3
        // and returns "Foo (4)" unless that is also taken.
        if (findEngineByDisplayName(baseName) == null) {
            return baseName
        }
        val nameMatch = NAME_SUFFIX_PATTERN.matchEntire(baseName)
        val stem: String
        var suffix: Int
        if (nameMatch != null) {
            stem = nameMatch.groupValues[1]
            suffix = nameMatch.groupValues[2].toInt()
        } else {
            stem = baseName
            suffix = 1
        }
        while (findEngineByDisplayName("$stem ($suffix)") != null) {
            suffix += 1
        }
        return "$stem ($suffix)"
    }

    /** Returns a file name for an engine that is unique among the names of existing engines. */
    private fun makeUniqueEngineFileName(name: String): String {
        // findEngineByName maps names through toEngineFileName. "arasan" is therefore checked as
        // "libarasan.so", while candidates like "arasan_0" are checked unchanged.
        if (findEngineByName(name) == null) {
            return name
        }
        var suffix = 0
        while (true) {
            val candidateName = "${name}_$suffix"
            if (findEngineByName(candidateName) == null) {
                return candidateName
            }
            suffix += 1
        }
    }

    /** Sets the values of the new engine options to those of the old options that were changed from their defaults.
     * The old options list is not modified. */
    private fun mergeEngineOptions(
        defaultOptions: List<EngineOptionControl>,
        newOptions: List<EngineOptionControl>
    ) {
        for (newOption in newOptions) {
            // Find the option in the old engine by name and type
            val oldOption = defaultOptions.find { it.name == newOption.name && it.javaClass == newOption.javaClass }
            // Set the new option value to the old one
            if (oldOption != null && oldOption.value != oldOption.defaultValue) {
                newOption.value = oldOption.value
            }
        }
    }

    /** Makes a copy of an engine under a new unique name. */
    fun duplicateEngine(engine: EngineConfig) {
        // The copy shares the engine file with the original, which is why removeEngine deletes a
        // file only when no entry uses it any more. Options are copied, so editing one engine does
        // not change the other.
        val copy = EngineConfig(
            app,
            engine.kind,
            makeUniqueEngineFileName(engine.nameKey),
            engine.defaultName,
            makeUniqueEngineName(engine.displayNameOrDefault),
            engine.hashSizeMb,
            engine.source,
            engine.engine,
            engine.file,
            engine.isInternal,
            engine.isUseDepthLimit,
            engine.maxDepth,
            engine.depthValue,
            engine.isAutoHash,
            engine.isShowTime,
            engine.timeControl,
            engine.pvCountValue,
            engine.bookKey,
            engine.isAutoDetect,
            engine.personalities,
            engine.isMultiPv,
            engine.extraArgs,
            engine.isRestricted,
            engine.isBookEnabled,
            engine.isNodeLimitEnabled,
            engine.nodeLimit,
            engine.isPrincipalFlag,
            engine.options.map { it.copy() }
        )
        engines.add(copy)
        saveState()
        eventBus.post(EngineListChangedEvent())
    }

    /** Starts a built-in engine and adds it to the engine list. On failure the user may retry. */
    fun addBuiltinEngine(engine: BuiltinEngine, listener: (EngineConfig?) -> Unit) {
        val engineFile = getInternalEngineFile(engine.name)
        startEngine(
            ExecutableEngine(
                app,
                engineFile,
                getEngineDir(true),
                engineFile.name
            ),
            engineFile,
            internal = true,
            openExchangeEngine = null,
            aceiEngine = null,
            numThreads = engine.type,
            timeout = ENGINE_LOAD_TIMEOUT_MS
        ) { loaded: EngineConfig? ->
            if (loaded == null) {
                MessageDialog(
                    AppContextKt.getContext(this), AppAccessorsKt.getStringById(2131624110),
                    AppAccessorsKt.formatString(2131624080, engine.displayName),
                    2131165288, 2131624009, 2131165434, 2131624015
                )
                    .apply {
                        setCancelAction { listener(null) }
                        setDismissAction { addBuiltinEngine(engine, listener) }
                    }
                    .show()
            } else {
                listener(loaded)
            }
        }
    }

    /** Loads all built-in engines through a progress dialog.  */
    private fun loadAllBuiltins(component: MessageQueue) {
        for (engine in BuiltinEngine.Companion.listBuiltins(app)) {
            loadBuiltinEngineAsync(component, engine)
        }
    }

    /** Loads a built-in engine as a step of a progress dialog. */
    private fun loadBuiltinEngineAsync(component: MessageQueue, engine: BuiltinEngine) {
        component.enqueue(true, engine.displayName) {
            // The result is ignored. The task completes whether the engine loaded or the user gave
            // up.
            addBuiltinEngine(engine) { component.processNext() }
        }
    }

    /** Starts an engine to query its capabilities and then registers it. */
    private fun startEngine(
        engine: EngineLauncher, engineFile: File?,
        internal: Boolean,
        openExchangeEngine: OpenExchangeEngine?,
        aceiEngine: AceiEngine?,
        numThreads: Int, timeout: Int,
        listener: (EngineConfig?) -> Unit
    ) {
        EngineBackend.connect(
            engine, numThreads, timeout
        ) { job ->
            if (job == null) {
                listener(null)
            } else {
                finishImport(
                    engine.engineName,
                    internal,
                    openExchangeEngine,
                    aceiEngine,
                    job,
                    engineFile,
                    listener
                )
            }
        }
    }

    /** Replaces the matching engines by new versions, or adds a new engine if none match. */
    fun finishImport(
        name: String,
        internal: Boolean,
        openExchangeEngine: OpenExchangeEngine?,
        aceiEngine: AceiEngine?, job: EngineBackend,
        engineFile: File?,
        listener: (EngineConfig?) -> Unit
    ) {
        // Capabilities are copied out before the connection is closed. The engine was started only
        // to probe it.
        val type = job.type
        val threadsSupported = job.threadsSupported
        val maxThreads = job.maxThreads
        val ponderSupported = job.ponderSupported
        val multiPvRange = job.multiPvRange
        val canSetStrength = job.canSetStrength
        val personalities = job.personalities
        val personalitiesAreComparable = job.personalitiesAreComparable
        val personalityKind = job.personalityKind
        val suppressesRating = job.defaultPersonalitySuppressesEngineRating
        val nodeLimitSupported = job.nodeLimitSupported
        val chess960Supported = job.isChess960Supported
        val defaultOptions = job.options
        job.close()

        // Matching ignores version codes, so a newer install replaces every listed entry for the
        // same package and name, including duplicates.
        val findEngines = findMatchingEngineIndices(internal, engineFile, openExchangeEngine, aceiEngine)
        val newEngines: List<EngineConfig>
        if (!findEngines.isEmpty()) {
            // Each matching entry is rebuilt with its own name, custom name, opening book and node
            // limit. Threads, ponder, multi-PV and node-limit enabling are kept only when the new
            // capabilities still support them. Otherwise they fall back to 0, false,
            // MultiPv.INSTANCE.offset and false.
            newEngines = findEngines.map { engineNumber ->
                val e: EngineConfig = engines[engineNumber]
                Log2.debug { "Reviving engine ${e.nameKey}" }
                // Each entry gets its own copy of the probed options, so duplicates never share
                // option objects.
                val actualValues = defaultOptions.map { it.copy() }
                mergeEngineOptions(
                    e.options,
                    actualValues
                )
                // The rating is looked up again under the name the engine now reports. If it
                // reports none, the entry name is used.
                val defaultName = job.reportedName ?: e.nameKey
                val newEngine = EngineConfig(
                    app,
                    type, e.nameKey,
                    defaultName,
                    e.customName,
                    AppAccessorsKt.getEloDatabase(this).getEngineElo(defaultName),
                    openExchangeEngine,
                    aceiEngine,
                    engineFile,
                    internal,
                    threadsSupported,
                    maxThreads,
                    if (threadsSupported) e.depthValue else 0,
                    ponderSupported,
                    if (ponderSupported) e.isShowTime else false,
                    multiPvRange,
                    if (multiPvRange != null) e.pvCountValue else MultiPv.INSTANCE.offset,
                    e.bookKey,
                    canSetStrength,
                    personalities,
                    personalitiesAreComparable,
                    personalityKind ?: "",
                    suppressesRating,
                    nodeLimitSupported,
                    if (nodeLimitSupported) e.isNodeLimitEnabled else false,
                    e.nodeLimit,
                    chess960Supported,
                    actualValues
                )
                engines[engineNumber] = newEngine
                newEngine
            }
        } else {
            Log2.debug { "Adding distinct engine name=$name" }
            val displayName = job.reportedName ?: name
            val newEngine = EngineConfig(
                app,
                type, name,
                displayName, null, AppAccessorsKt.getEloDatabase(this).getEngineElo(displayName),
                openExchangeEngine, aceiEngine, engineFile, internal,
                threadsSupported, maxThreads, EngineConfig.Companion.defaultDepth,
                ponderSupported, ponderSupported, multiPvRange,
                MultiPv.INSTANCE.offset,
                AppAccessorsKt.getAnalysisManager(this).defaultOption.key,
                canSetStrength, personalities, personalitiesAreComparable,
                personalityKind ?: "", suppressesRating, nodeLimitSupported,
                EngineConfig.Companion.isDefaultEnabled, EngineConfig.Companion.defaultNodeLimit,
                chess960Supported, defaultOptions
            )
            engines.add(
                newEngine
            )
            newEngines = listOf(newEngine)
        }
        // The engine has been registered, so it is no longer an invalid engine
        if (openExchangeEngine != null) openExchangeEngines.remove(openExchangeEngine)
        else if (aceiEngine != null) aceiEngines.remove(aceiEngine)
        saveState()
        // Notify listeners of the revived or new engines
        eventBus.post(EngineListChangedEvent())
        for (e in newEngines) {
            eventBus.post(EngineUpdatedEvent(e))
            if (getAnalysisEngineFor(e) != null) {
                eventBus.post(EnginesChangedEvent())
            }
        }
        // When several entries were revived, the listener receives only the first.
        listener(newEngines.first())
    }

    private fun findMatchingEngineIndices(
        internal: Boolean, engineFile: File?, openExchangeEngine: OpenExchangeEngine?,
        aceiEngine: AceiEngine?
    ) : List<Int> {
        when {
            // Built-in engines match by their engine file
            internal -> {
                // Built-in engines match by engine file, so a built-in registration must supply
                // one.
                requireNotNull(engineFile)
                return engines.indices.filter { engines[it].file == engineFile }
            }
            // If engine is an open-exchange engine, find all engines that exactly match its package name and name
            openExchangeEngine != null -> return engines.indices.filter {
                engines[it].source != null &&
                engines[it].source!!.packageName == openExchangeEngine.packageName &&
                engines[it].source!!.name == openExchangeEngine.name
            }
            // If engine is an ACEI engine, find all engines that exactly match its package name and name
            aceiEngine != null -> return engines.indices.filter {
                engines[it].engine != null &&
                engines[it].engine!!.packageName == aceiEngine.packageName &&
                engines[it].engine!!.name == aceiEngine.name
            }
        }
        // An engine that is neither built-in, Open Exchange nor ACEI never matches, so
        // finishImport adds it as a new entry.
        return emptyList()
    }

    /*****************************************************************************
     *
     * ACEI engine management.
     *
     *****************************************************************************/

    /** Gets the ACEI engines installed on the device, cached until the next reload. */
    private fun getAceiEnginesList(): List<AceiEngine> {
        return cachedBuiltinEngines ?: EngineSupportKt.getAceiEngines(this).also {
            cachedBuiltinEngines = it
        }
    }

    /** Reloads the ACEI and Open Exchange engines. */
    private fun reloadAllEngines() {
        // Clearing the cache first makes both syncs below query the installed ACEI engines once,
        // and then share that list.
        cachedBuiltinEngines = null
        // Open Exchange runs first. Its sync filters against the ACEI list, which the first call
        // to getAceiEnginesList fills.
        refreshOpenExchangeEngines()
        refreshAceiEngines()
    }

    private fun refreshAceiEngines() {
        val dialog = progressDialog
        if (dialog != null) {
            if (isRefreshingAcei) {
                Log2.debug { "ACEI engine refresh already pending" }
                return
            }
            Log2.debug { "Queueing ACEI engine refresh" }
            isRefreshingAcei = true
            dialog.enqueue(false, null) {
                isRefreshingAcei = false
                syncAceiEngines(dialog)
                dialog.processNext()
            }
            return
        }
        Log2.debug { "Refreshing ACEI engines" }
        val newDialog = MessageQueue(app, AppAccessorsKt.getStringById(2131624363))
        progressDialog = newDialog
        syncAceiEngines(newDialog)
        newDialog.runWhenFinished {
            progressDialog = null
            Log2.debug { "ACEI engine refresh finished" }
        }
    }

    private fun refreshOpenExchangeEngines() {
        val dialog = progressDialog
        if (dialog != null) {
            if (isRefreshingOpenExchange) {
                Log2.debug { "Open Exchange engine refresh already pending" }
                return
            }
            Log2.debug { "Queueing Open Exchange engine refresh" }
            isRefreshingOpenExchange = true
            dialog.enqueue(false, null) {
                isRefreshingOpenExchange = false
                runAceiSync(dialog)
                dialog.processNext()
            }
            return
        }
        Log2.debug { "Refreshing Open Exchange engines" }
        val newDialog = MessageQueue(app, AppAccessorsKt.getStringById(2131624363))
        progressDialog = newDialog
        runAceiSync(newDialog)
        newDialog.runWhenFinished {
            progressDialog = null
            Log2.debug { "Open Exchange engine refresh finished" }
        }
    }

    /** Synchronizes the engine list with the ACEI engines installed on the device.  */
    private fun syncAceiEngines(component: MessageQueue) {
        val availableEngines = getAceiEnginesList()

        // Remove any engines from the list that are no longer installed
        component.enqueue(false, null) {
            val notAvailableEngines = engines.filter { engine ->
                val aceiEngine = engine.engine
                aceiEngine != null && availableEngines.none { availableEngine: AceiEngine -> aceiEngine.name == availableEngine.name && aceiEngine.packageName == availableEngine.packageName }
            }
            for (engine in notAvailableEngines) {
                Log2.debug { "Removing unavailable ACEI engine ${engine.nameKey}" }
                removeEngine(engine)
            }
            component.processNext()
        }
        // Add any installed engines that aren't in the list
        val unloadedEngines = availableEngines.filter { availableEngine ->
            engines.none { engine -> engine.engine != null && engine.engine!!.packageName == availableEngine.packageName && engine.engine!!.name == availableEngine.name }
        }

        for (engine in unloadedEngines) {
            component.enqueue(true, engine.name)
            {
                Log2.debug { "Adding new ACEI engine ${engine.packageName}" }
                addAceiEngine(engine) { added ->
                    if (added == null) showEngineAddedDialog(engine)
                    component.processNext()
                }
            }
        }

        // Reload engines that have a newer installed version, or all of them when forced
        val forceUpdate = legacyMigrationPending || keepOldEngines
        val olderEngines = availableEngines.filter { availableEngine ->
            engines.any { engine ->
                val aceiEngine = engine.engine
                aceiEngine != null &&
                aceiEngine.packageName == availableEngine.packageName &&
                aceiEngine.name == availableEngine.name &&
                (forceUpdate || aceiEngine.versionCode < availableEngine.versionCode)
            }
        }
        for (engine in olderEngines) {
            component.enqueue(true, engine.name)
            {
                Log2.debug { "Adding updated ACEI engine ${engine.packageName}" }
                updateAceiEngine(engine) { updated ->
                    if (updated == null) showEngineAddedDialog(engine)
                    component.processNext()
                }
            }
        }

        // Forget invalid engines that are no longer installed
        val replacedEngines = aceiEngines.filter { engine: AceiEngine ->
            availableEngines.none { availableEngine ->
                availableEngine.name == engine.name && availableEngine.packageName == engine.packageName
            }
        }
        if (replacedEngines.isNotEmpty()) {
            aceiEngines.removeAll(replacedEngines)
            saveState()
        }
    }

    /** Remembers an ACEI engine that could not be registered and tells the user about it once. */
    fun showEngineAddedDialog(engine: AceiEngine) {
        // add returns false for an engine already marked, so the user sees the dialog at most once
        // per engine until it is forgotten.
        if (!aceiEngines.add(engine)) return
        saveState()
        val context = AppContextKt.getContext(this)
        val title = AppAccessorsKt.getStringById(2131624024)
        val message = AppAccessorsKt.formatString(
            2131624025,
            engine.name,
            AppHelper.INSTANCE.getAppLabel(AppContextKt.getContext(this), engine.packageName)?.toString() ?: engine.packageName
        )
        WidgetMessageDialog(app, title, message).show()
    }

    /****************************************************************
     *
     * Open Exchange engine management
     *
     ****************************************************************/

    /** Synchronizes the engine list with the Open Exchange engines installed on the device.  */
    private fun runAceiSync(component: MessageQueue) {
        var availableEngines = EngineSupportKt.getOpenExchangeEngines(this)
        if (availableEngines.isNotEmpty()) {
            // Skip Open Exchange engines that match an installed ACEI engine
            val aceiEngineList = getAceiEnginesList()
            // An Open Exchange engine with the same package, version code and name as an installed
            // ACEI engine is skipped. That way an app offering both is registered only through
            // ACEI.
            availableEngines = availableEngines.filter { openExchangeEngine ->
                aceiEngineList.none { aceiEngine ->
                    aceiEngine.packageName == openExchangeEngine.packageName &&
                    aceiEngine.versionCode == openExchangeEngine.versionCode &&
                    aceiEngine.name == openExchangeEngine.name
                }
            }
        }

        // Remove any engines from the list that are no longer installed
        component.enqueue(false, null) {
            val notAvailableEngines: List<EngineConfig> = engines.filter { engine ->
                val ref = engine.source
                ref != null && availableEngines.none { availableEngine: OpenExchangeEngine -> ref.name == availableEngine.name && ref.packageName == availableEngine.packageName }
            }
            for (engine in notAvailableEngines) {
                Log2.debug { "Removing unavailable Open Exchange engine ${engine.nameKey}" }
                removeEngine(engine)
            }
            component.processNext()
        }
        // Add any installed engines that aren't in the list
        val unloadedEngines = availableEngines.filter { openExchangeEngine: OpenExchangeEngine ->
            engines.none { engine -> engine.source != null && engine.source!!.packageName == openExchangeEngine.packageName && engine.source!!.name == openExchangeEngine.name }
        }

        for (openExchangeEngine in unloadedEngines) {
            component.enqueue(true, openExchangeEngine.name)
            {
                Log2.debug { "Adding new open-exchange engine ${openExchangeEngine.name}" }
                addOpenExchangeEngineAsync(openExchangeEngine) { added ->
                    if (added == null) importOpenExchangeEngine(openExchangeEngine)
                    component.processNext()
                }
            }
        }

        // Reload engines that have a newer installed version, or all of them when forced
        val forceUpdate = legacyMigrationPending || keepOldEngines
        val olderEngines = availableEngines.filter { openExchangeEngine: OpenExchangeEngine ->
            engines.any { engine ->
                val ref = engine.source
                ref != null &&
                ref.packageName == openExchangeEngine.packageName &&
                ref.name == openExchangeEngine.name &&
                (forceUpdate || ref.versionCode < openExchangeEngine.versionCode)
            }
        }
        for (openExchangeEngine in olderEngines) {
            component.enqueue(true, openExchangeEngine.name)
            {
                Log2.debug { "Adding updated open-exchange engine ${openExchangeEngine.name}" }
                updateOpenExchangeEngineAsync(openExchangeEngine) { updated ->
                    if (updated == null) importOpenExchangeEngine(openExchangeEngine)
                    component.processNext()
                }
            }
        }

        // Forget invalid engines that are no longer installed
        val replacedEngines = openExchangeEngines.filter { ref: OpenExchangeEngine ->
            availableEngines.none { availableEngine ->
                availableEngine.name == ref.name && availableEngine.packageName == ref.packageName
            }
        }
        if (replacedEngines.isNotEmpty()) {
            openExchangeEngines.removeAll(replacedEngines)
            saveState()
        }
    }

    /** Remembers an Open Exchange engine that could not be registered and tells the user about it once. */
    fun importOpenExchangeEngine(engine: OpenExchangeEngine) {
        val ref = OpenExchangeEngine(engine)
        // Already marked engines are neither saved nor reported again.
        if (openExchangeEngines.contains(ref)) return
        openExchangeEngines.add(ref)
        saveState()
        // Android 10 is API 29. From there on, the alert also explains why such engines are no
        // longer supported.
        if (Build.VERSION.SDK_INT >= 29) {
            val title = TextUtils2.unchanged("Cannot Import Engine")
            DialogsKt.showMessage(
                this,
                title,
                TextUtils2.unchanged("Engine %s (from package %s) could not be registered. Contact its package publisher.").format(
                    engine.name,
                    AppHelper.INSTANCE.getAppLabel(AppContextKt.getContext(this), engine.packageName)?.toString() ?: engine.packageName
                ) + "\n\n" + getEngineWarningText()
            ) { }
        } else {
            val title = TextUtils2.unchanged("Cannot Import Engine")
            DialogsKt.showMessage(
                this,
                title,
                TextUtils2.unchanged("Engine %s (from package %s) could not be registered. Contact its package publisher.").format(
                    engine.name,
                    AppHelper.INSTANCE.getAppLabel(AppContextKt.getContext(this), engine.packageName)?.toString() ?: engine.packageName
                )
            ) { }
        }
    }

    /** Removes an engine from the engine list and deletes its file when no other engine uses it.
     */
    private fun removeEngine(engine: EngineConfig) {
        // Precondition: a built-in entry may be removed only while another entry uses the same
        // file. Otherwise this throws IllegalArgumentException.
        require(!engine.isInternal || engines.count { it.file == engine.file } > 1)
        require(engines.remove(engine))
        saveState()
        val file = engine.file
        // The engine file is deleted only after the last entry using it is gone. Duplicates share
        // one file.
        if (file != null && engines.none { it.file == file }) {
            Log2.info { "Deleting engine file ${file.absolutePath}" }
            file.delete()
        }
        eventBus.post(EngineListChangedEvent())
        // The analysis entry is dropped too. This saves again and posts EnginesChangedEvent.
        if (getAnalysisEngineFor(engine) != null) {
            removeAnalysisEngine(engine)
        }
    }

    /** True unless the engine is the last one of its built-in file, Open Exchange engine or ACEI engine. */
    fun canDeleteEngine(engine: EngineConfig): Boolean {
        // At least one entry must remain for each built-in file, Open Exchange reference and ACEI
        // engine. Engines of other kinds can always be deleted.
        if (engine.isInternal) {
            if (engines.count { it.file == engine.file } <= 1) return false
        } else if (engine.source != null) {
            if (engines.count { it.source == engine.source } <= 1) return false
        } else if (engine.engine != null) {
            if (engines.count { it.engine == engine.engine } <= 1) return false
        }
        return true
    }

    fun deleteEngine(engine: EngineConfig) {
        require(canDeleteEngine(engine))
        removeEngine(engine)
    }

    /** Installs an Open Exchange engine under a new unique file name and adds it to the engine list.
     * The installation runs in a coroutine of the app.
     */
    fun addOpenExchangeEngineAsync(engine: OpenExchangeEngine, listener: (EngineConfig?) -> Unit) {
        // The unique name is chosen before the coroutine starts. Two additions started before
        // either registers could therefore compute the same name.
        val fileName = makeUniqueEngineFileName(engine.filename)
        app.launch {
            try {
                EngineLocator.Companion.forDevice().install(app, engine, fileName)
            } catch (e: EngineException) {
                Log2.warn { "Installing Open Exchange engine ${engine.name} failed: $e" }
                listener(null)
                return@launch
            }
            val ref = OpenExchangeEngine(engine)
            val launchFile: File
            try {
                // The launch file is what gets executed. engineFile is recorded in the engine and
                // used for matching and deletion.
                launchFile = EngineLocator.Companion.forDevice().resolveFile(app, ref, fileName)
            } catch (e: EngineException) {
                Log2.warn { "Locating Open Exchange engine ${engine.name} failed: $e" }
                listener(null)
                return@launch
            }
            val engineFile: File
            try {
                engineFile = EngineLocator.Companion.forDevice().findStoredFile(app, fileName)
            } catch (e: EngineException) {
                Log2.warn { "Locating Open Exchange engine ${engine.name} failed: $e" }
                listener(null)
                return@launch
            }
            startEngine(
                ExecutableEngine(app, launchFile, getEngineDir(false), fileName),
                engineFile = engineFile, internal = false,
                openExchangeEngine = ref, aceiEngine = null,
                numThreads = -1, timeout = EngineBackend.defaultTimeout, listener = listener
            )
        }
    }

    /** Reinstalls an Open Exchange engine that is already in the engine list, reusing its file name. */
    private fun updateOpenExchangeEngineAsync(engine: OpenExchangeEngine, listener: (EngineConfig?) -> Unit) {
        val installedEngines = engines.filter { installed ->
            val ref = installed.source
            ref != null && ref.packageName == engine.packageName && ref.name == engine.name
        }
        // Precondition: an entry with this package and name is listed, or first() throws. The
        // olderEngines filter guarantees this.
        val oldEngine = installedEngines.first()
        val ref = OpenExchangeEngine(engine)
        // The old file name is reused, so the reinstall overwrites the file that the existing
        // entries point to.
        val fileName = oldEngine.file?.name
        val launchFile: File
        try {
            launchFile = EngineLocator.Companion.forDevice().resolveFile(app, ref, fileName)
        } catch (e: EngineException) {
            Log2.warn { "Locating Open Exchange engine ${engine.name} failed: $e" }
            listener(null)
            return
        }
        val engineFile: File
        try {
            engineFile = EngineLocator.Companion.forDevice().findStoredFile(app, fileName)
        } catch (e: EngineException) {
            Log2.warn { "Locating Open Exchange engine ${engine.name} failed: $e" }
            listener(null)
            return
        }
        // All listed entries of this package and name must share the reused file. Duplicates share
        // their file by design.
        check(installedEngines.all { it.file == engineFile })
        app.launch {
            try {
                EngineLocator.Companion.forDevice().install(app, engine, fileName)
            } catch (e: EngineException) {
                Log2.warn { "Updating Open Exchange engine ${engine.name} failed: $e" }
                listener(null)
                return@launch
            }
            startEngine(
                ExecutableEngine(app, launchFile, getEngineDir(false), oldEngine.nameKey),
                engineFile = engineFile, internal = false,
                openExchangeEngine = ref, aceiEngine = null,
                numThreads = -1, timeout = EngineBackend.defaultTimeout, listener = listener
            )
        }
    }

    fun exportOpenExchangeEngine(openExchangeEngine: OpenExchangeEngine, path: String): Boolean {
        val absolutePath = File(getEngineDataDir(), "$EXTERNAL_DIR/$path").absolutePath
        Log2.debug { "Exporting external engine ${openExchangeEngine.name} to $absolutePath" }
        try {
            openExchangeEngine.copyToFile(AppContextKt.getContext(this).contentResolver, openExchangeEngine.contentUri, absolutePath)
        } catch (e: IOException) {
            Log2.warn { "Exporting external engine ${openExchangeEngine.name} to $absolutePath failed: $e" }
            return false
        }
        return true
    }

    fun getEngineWarningText(): String {
        return TextUtils2.unchanged(
            "Because of Google Play restrictions " +
            "which took effect in November 2020, user-supplied and Open Exchange " +
            "1.0 chess engines are no longer supported on Android 10 " +
            "and later.\n\nTo be compatible with Acid Ape Chess " +
            "on Android 10 and later, a third-party engine must now be published as an " +
            "Android app and use ACEI (Ape Chess Engine Interface) or Open Exchange " +
            "2.0."
        )
    }

    companion object {
        private val ENGINE_CHANNEL_ID = "engineRunning"
        /** EngineState serialization version corresponding to the current format */
        private val STATE_VERSION = 19
        private val ENGINE_DATA_DIR = "engine-data"
        private val ENGINES_FILE_NAME = "engines"
        private val BUILTIN_DIR = "builtin"
        private val EXTERNAL_DIR = "external"
        /** Id of the next running-engines notification; each one gets a new id. */
        private var nextNotificationId = 1000

        /** The processes `ps` lists (pid and command), or null when it cannot be run. */
        private fun runningProcesses(): List<ProcessInfo>? {
            val output = try {
                ProcessRunner.INSTANCE.executeForOutput(listOf("ps", "-A", "-o", "pid=,args="), null, emptyMap(), null)
            } catch (e: Exception) {
                Log2.warn { "cannot list processes: $e" }
                return null
            }
            return output.lines().mapNotNull { line ->
                val parts = line.trim().split(Regex("\\s+"), 2)
                val pid = parts[0].toIntOrNull() ?: return@mapNotNull null
                ProcessInfo(pid, parts.getOrElse(1) { "" })
            }
        }
        private val DATA_FILES_DIR = "dataFiles"
        /** timeout for starting a built-in engine */
        private val ENGINE_LOAD_TIMEOUT_MS = 15000
        /**
         * Matches "Foo (2)" with groups "Foo" and "2". A space must come before the parenthesis.
         */
        private val NAME_SUFFIX_PATTERN = Regex("(.+) \\((\\d+)\\)")

        private fun nativeLibraryDir(context: Context): File {
            // The setting aac.nativeEngineDir points at a directory standing in for the native
            // library directory (stubs/engines: the Debian engine under the built-ins' names).
            System.getProperty("aac.nativeEngineDir")?.let { return File(it) }
            return File(context.applicationInfo.nativeLibraryDir)
        }

        private fun enginesDir(context: Context): File {
            // The engines directory is the "engines" entry of the app's private files directory.
            return context.getFileStreamPath(ENGINES_FILE_NAME)
        }

        /** True if a running process looks like an engine left over from an earlier run. */
        private fun isStaleEngineProcess(processName: String, nativeDir: String, engineDir: String): Boolean {
            // The process listing may include the listing command itself, which must not be
            // killed.
            if (processName == "ps") {
                return false
            }
            // Anything started from the native library directory or the engines directory is an
            // engine left over from an earlier run. Both prefixes end in '/'.
            if (processName.startsWith(nativeDir) || processName.startsWith(engineDir)) {
                return true
            }
            if (processName == "com.dorsatec.acidapechess") {
                return false
            }
            // Names with a dot belong to app packages or other files and are kept, except native
            // library names of the form lib*.so, which fall through to the bare-name rule. For
            // example, "com.example.app" is kept, while "libfoo.so" goes on to the next test.
            if (processName.contains('.') && (!processName.startsWith("lib") || !processName.endsWith(".so"))) {
                return false
            }
            // A bare name with no '/' or ':' counts as stale only on API 25 or later. A name with
            // ':' marks a secondary app process and is never treated as stale.
            return !processName.contains('/') && !processName.contains(':') && Build.VERSION.SDK_INT >= 25
        }

        /** Maps the names of engines that are shipped as native libraries to their library file names. */
        fun toEngineFileName(name: String): String {
            // Other names are already file names and pass unchanged.
            return when (name) {
                "arasan", "cheng4", "scorpio" -> "lib$name.so"
                else -> name
            }
        }

        fun killStaleEngineProcesses(context: Context) {
            // If the process list cannot be read, nothing is killed.
            val processes = runningProcesses() ?: return
            // The trailing '/' keeps prefix matching inside the directory. Without it, "/x/lib"
            // would also match a process started from "/x/lib2/...". removeSuffix avoids producing
            // a doubled slash.
            val nativeDir = nativeLibraryDir(context).absolutePath.removeSuffix("/") + "/"
            val engineDir = enginesDir(context).absolutePath.removeSuffix("/") + "/"
            for (process in processes) {
                if (isStaleEngineProcess(process.name, nativeDir, engineDir)) {
                    Log2.warn { "Killing stale engine process ${process.name}" }
                    android.os.Process.killProcess(process.pid)
                }
            }
        }
    }
}
