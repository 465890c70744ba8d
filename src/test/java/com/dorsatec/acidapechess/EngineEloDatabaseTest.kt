package com.dorsatec.acidapechess

import android.content.Intent
import android.os.Looper
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.pelnoria.apeapp.core.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ccrl.CcrlRatingPage
import stubs.engines.DebianEngines

/**
 * The engine Elo table from the app's start: with the local-server setting on, the rating list is
 * fetched from the CCRL stand-in on loopback (stubs/ccrl), stored in SQLite, looked up by name and
 * given to the engines (the Debian engine standing in for the built-ins, stubs/engines) as their rating.
 */
@RunWith(RobolectricTestRunner::class)
class EngineEloDatabaseTest {
    class Updates {
        var count = 0

        @Subscribe
        fun onEvent(event: EngineEloDatabase.UpdateEvent) {
            count++
        }
    }

    @Test
    fun ratingListIsFetchedStoredAndLookedUp() {
        // The local-server start option points the rating list at the stand-in.
        val intent = Intent().putExtra("com.dorsatec.acidapechess.useLocalServer", true)
        val activity = Robolectric.buildActivity(StandaloneAacActivity::class.java, intent).setup().get()
        val server = CcrlRatingPage.start(8731)
        DebianEngines.install()
        try {
            val manager = activity.engineManager
            var end = System.currentTimeMillis() + 20000
            while (manager.getEngineList().size < 3 && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val database = activity.eloDatabase
            val updates = Updates()
            database.eventBus.register2(updates)
            database.forceRefresh()
            end = System.currentTimeMillis() + 20000
            while (updates.count == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(1, updates.count)
            // The stand-in page lists 40 engines; lookups go by name prefix, then with '_' as ' '.
            assertEquals(40L, AppAccessorsKt.getNavigationState(database).engineEloDao.count())
            assertEquals(1950, database.getEngineElo("Fairy-Max 5.0b"))
            assertEquals(3575, database.getEngineElo("Arasan_23.4"))
            // The engines take their ratings from the table.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(1950, 1950, 1950), manager.getEngineList().map { it.hashSizeMb })
        } finally {
            DebianEngines.uninstall()
            server.stop(0)
        }
    }
}
