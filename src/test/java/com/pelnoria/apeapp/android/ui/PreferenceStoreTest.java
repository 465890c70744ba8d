/*
 * Checks that PreferenceStore values persist across instances created on the same application
 * context, and that a removed key reads back as missing with the caller's default. It also checks
 * that LayeredSettings over a store reads through to the values already stored and passes its
 * writes down to that store.
 */
package com.pelnoria.apeapp.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.pelnoria.apeapp.core.storage.LayeredSettings;
import com.pelnoria.apeapp.core.storage.Settings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceStoreTest {
    private static Context context() {
        // Every store in these tests is built on this one application context, so a new instance
        // sees the earlier writes.
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void valuesWrittenAreReadBackByAFreshStore() {
        PreferenceStore store = new PreferenceStore(context());
        store.putString("name", "ape");
        store.putInt("level", 7, true);

        // A newly constructed store stands in for the app after a restart.
        Settings2 restarted = new PreferenceStore(context());
        assertEquals("ape", restarted.getString("name", ""));
        assertEquals(7, restarted.getInt("level", 0));
        assertTrue(restarted.contains("level"));

        restarted.remove("level", false);
        assertFalse(new PreferenceStore(context()).contains("level"));
        // After removal, the key is missing and getInt returns the supplied default, here 3.
        assertEquals(3, new PreferenceStore(context()).getInt("level", 3));
    }

    @Test
    public void layeredReadsFallBackAndMirrorsWrites() {
        PreferenceStore backing = new PreferenceStore(context());
        backing.putString("theme", "dark");
        LayeredSettings layered = new LayeredSettings(backing, true, true);

        // Nothing was written through the layer yet, so the read falls back to the backing store's
        // value.
        assertEquals("dark", layered.getString("theme", ""));
        layered.putString("theme", "light");
        // The layered write reaches storage, as a newly constructed store reads "light".
        assertEquals("light", new PreferenceStore(context()).getString("theme", ""));
    }
}
