package com.dorsatec.acidapechess

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.logging.Logger
import java.util.Collections
import android.view.View
import com.dorsatec.acidapechess.EngineGameTest.Companion.idleUntil
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.engine.widgets.StringEngineOptionEntry
import com.dorsatec.acidapechess.enginemanager.EngineManagerPage
import com.dorsatec.acidapechess.openingbook.settings.OpeningBookPage
import com.dorsatec.acidapechess.player.editor.EngineSelector
import com.pelnoria.apeapp.android.ui.ComponentViewKt
import com.pelnoria.apeapp.android.ui.ViewWidgets
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import stubs.ccrl.CcrlRatingPage
import stubs.engines.DebianEngines

/**
 * The engine manager from the app's start: the built-in engines (the Debian engine standing in,
 * stubs/engines) are probed and listed; the manager page's duplicate and delete actions keep at
 * least one entry per built-in file.
 */
@RunWith(RobolectricTestRunner::class)
class EngineManagerTest {
    @Before
    fun engines() {
        DebianEngines.install()
    }

    @After
    fun done() {
        DebianEngines.uninstall()
    }

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rowShows(page: View, text: String): Boolean {
        val found = ArrayList<View>()
        page.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.isNotEmpty()
    }

    private fun latestDialogShows(text: String): Boolean {
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.isNotEmpty()
    }

    /**
     * The engine manager page from the main menu lists the built-ins; its toolbar (refresh, select,
     * settings, OK, app settings) acts on the selected engine: OK duplicates it, select deletes the
     * duplicate (the only entry of a built-in file can't be deleted), settings opens the engine
     * settings screen, refresh tells that external engines are a premium feature. The page fetches
     * the rating list (the CCRL stand-in, stubs/ccrl) and its rows show the engines' ratings.
     * An opening book of none set in the engine's settings is read back after a restart.
     */
    @Test
    fun managerPageListsSelectsAndActs() {
        val intent = Intent().putExtra("com.dorsatec.acidapechess.useLocalServer", true)
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java, intent).setup().get()
        val server = CcrlRatingPage.start(8731)
        val manager = activity.engineManager
        idleUntil { manager.getEngineList().size == 3 }
        assertEquals(listOf("libarasan.so", "libcheng4.so", "libscorpio.so"), manager.getEngineList().map { it.nameKey })

        activity.showMainMenu()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.mainLayout
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val tiles = ArrayList<View>()
        root.findViewsWithText(tiles, "Settings and help / Engines", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        click(tiles.first())
        val page = activity.activePage as EngineManagerPage
        val selector = (0 until page.childCount).mapNotNull { ViewWidgets.findLayoutItem(page.getChildAt(it)) as? EngineSelector }.single()
        // The five buttons show in the main menu bar.
        val buttons = page.toolbar.children.map { ComponentViewKt.getView(it) }
        assertTrue(buttons.size == 5 && buttons.all { it.isShown })
        val (refresh, select, settings, ok, appSettings) = buttons
        idleUntil { rowShows(page, "1950") }
        server.stop(0)
        assertTrue(rowShows(page, "Fairy-Max 5.0b") && rowShows(page, "1950"))

        val arasan = manager.findEngineByName("arasan")!!
        selector.setSelectedEngineName(arasan.nameKey)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(arasan, selector.selectedEngine)
        // The only entry of a built-in file cannot be deleted; only engine apps have app settings.
        assertFalse(select.isEnabled)
        assertFalse(appSettings.isEnabled)
        click(ok)
        assertEquals(4, manager.getEngineList().size)
        val copy = manager.getEngineList().last()
        assertEquals(arasan.file, copy.file)

        selector.setSelectedEngineName(copy.nameKey)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(select.isEnabled)
        click(select)
        assertEquals(3, manager.getEngineList().size)
        // The file the copy shared stays for the remaining entry.
        assertTrue(arasan.file!!.exists())
        assertFalse(manager.canDeleteEngine(arasan))

        selector.setSelectedEngineName(arasan.nameKey)
        shadowOf(Looper.getMainLooper()).idle()
        click(settings)
        assertTrue(latestDialogShows("Engine Settings"))
        // The engine's opening book set to none is stored and read back after a restart.
        val decor = ShadowDialog.getLatestDialog().window!!.decorView
        val books = ArrayList<View>().also { decor.findViewsWithText(it, "Opening book", View.FIND_VIEWS_WITH_TEXT) }
        var book = books.first()
        while (ViewWidgets.findLayoutItem(book) !is OpeningBookPage) book = book.parent as View
        val picker = ViewWidgets.findLayoutItem(book) as OpeningBookPage
        picker.setSelection(AppAccessorsKt.getAnalysisManager(picker).noneOption)
        SettingsPageTest.tap(decor, "OK")
        click(refresh)
        assertTrue(latestDialogShows("External engines are supported in"))
        val restarted = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        idleUntil { restarted.engineManager.getEngineList().size == 3 }
        assertEquals("none", restarted.engineManager.findEngineByName("arasan")!!.openingBook!!.key)
    }

    /**
     * An engine's file option: its edit button opens the document picker; the picked file is
     * copied into the engines' data files under its own name, which the option then shows.
     */
    @Test
    fun dataFilePickedForAFileOption() {
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        val manager = activity.engineManager
        idleUntil { manager.getEngineList().size == 3 }
        activity.showMainMenu()
        shadowOf(Looper.getMainLooper()).idle()
        click(PuzzlePagesTest.find(activity.mainLayout, "Settings and help / Engines", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).first())
        val page = activity.activePage as EngineManagerPage
        val selector = (0 until page.childCount).mapNotNull { ViewWidgets.findLayoutItem(page.getChildAt(it)) as? EngineSelector }.single()
        selector.setSelectedEngineName(manager.findEngineByName("arasan")!!.nameKey)
        shadowOf(Looper.getMainLooper()).idle()
        click(ComponentViewKt.getView(page.toolbar.children[2]))
        val decor = ShadowDialog.getLatestDialog().window!!.decorView
        val row = PuzzlePagesTest.find(decor, "Ini File", View.FIND_VIEWS_WITH_TEXT).first().parent as android.view.ViewGroup
        val entry = (0 until row.childCount).map { row.getChildAt(it) }.first { ViewWidgets.findLayoutItem(it) is StringEngineOptionEntry } as android.view.ViewGroup
        click(entry.getChildAt(1))
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val picked = File.createTempFile("tuning", ".ini").apply { writeText("x=1\n") }
        val option = ViewWidgets.findLayoutItem(entry) as StringEngineOptionEntry
        val before = option.value
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idleUntil { option.value != before }
        assertEquals(picked.name, manager.dataFileManager.getDisplayName(option.value!!))
        assertEquals("x=1\n", manager.dataFileManager.getFile(option.value!!)!!.readText())
    }

    /**
     * Engine apps (ACEI, Open Exchange): an installed engine app makes the manager reload its
     * engine list, but this edition lists no such engines (it logs that it doesn't support them).
     */
    @Test
    fun engineAppsAreNotListedInThisEdition() {
        val controller = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup()
        val activity = controller.get()
        val manager = activity.engineManager
        idleUntil { manager.getEngineList().size == 3 }
        // The manager is made on first use, after the app's first resume: it listens for package
        // changes from the next one on.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val warnings = Collections.synchronizedList(ArrayList<String>())
        val previous = Log2.getDelegate()
        Log2.setDelegate(object : Logger {
            override fun warn(message: () -> String) { warnings.add(message()) }
            override fun info(message: () -> String) {}
            override fun debug(message: () -> String) {}
            override fun trace(message: () -> String) {}
            override fun traceDefault() {}
            override fun close() {}
        })
        try {
            val app = ApplicationInfo().apply { packageName = "org.example.chessengine" }
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
                packageName = app.packageName
                applicationInfo = app
            })
            activity.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName)))
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Log2.setDelegate(previous)
        }
        assertTrue(warnings.any { it.endsWith("does not support ACEI engines") })
        assertEquals(listOf("libarasan.so", "libcheng4.so", "libscorpio.so"), manager.getEngineList().map { it.nameKey })
    }

    /** A built-in engine file that doesn't run is reported to the user (retry or close); the list stays empty. */
    @Test
    fun builtInThatDoesNotStartIsReported() {
        val dir = Files.createTempDirectory("aac-broken-engines").toFile()
        for (name in listOf("libarasan.so", "libcheng4.so", "libscorpio.so")) {
            File(dir, name).apply {
                writeText("not an engine\n")
                setExecutable(true)
            }
        }
        System.setProperty(DebianEngines.PROPERTY, dir.path)
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        val manager = activity.engineManager
        idleUntil { ShadowDialog.getLatestDialog() is MessageDialog }
        assertTrue(ShadowDialog.getLatestDialog() is MessageDialog)
        assertTrue(manager.getEngineList().isEmpty())
    }
}
