package com.dorsatec.acidapechess

import android.os.Looper
import com.dorsatec.acidapechess.enginemanager.EngineManagerPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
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
        assumeTrue(DebianEngines.available())
        DebianEngines.install()
    }

    @After
    fun done() {
        DebianEngines.uninstall()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun builtInsAreListedDuplicatedAndDeleted() {
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java).setup().get()
        val manager = activity.engineManager
        idleUntil { manager.getEngineList().size == 3 }
        assertEquals(listOf("libarasan.so", "libcheng4.so", "libscorpio.so"), manager.getEngineList().map { it.nameKey })
        EngineManagerPage(activity.core)

        val arasan = manager.findEngineByName("arasan")!!
        // The only entry of a built-in file cannot be deleted.
        assertFalse(manager.canDeleteEngine(arasan))
        manager.duplicateEngine(arasan)
        val copy = manager.getEngineList().last()
        assertEquals(arasan.file, copy.file)
        assertTrue(manager.canDeleteEngine(copy))
        assertTrue(manager.canDeleteEngine(arasan))
        manager.deleteEngine(copy)
        assertEquals(3, manager.getEngineList().size)
        // The file the copy shared stays for the remaining entry.
        assertTrue(arasan.file!!.exists())
        assertFalse(manager.canDeleteEngine(arasan))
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
