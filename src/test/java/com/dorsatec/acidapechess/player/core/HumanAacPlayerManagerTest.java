package com.dorsatec.acidapechess.player.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.widget.App;

import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.playerui.dialogs.InfoDialog;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parked with the player manager: moves to src/test/java once HumanAacPlayerManager and its
 * dialogs compile (wait on the start chain: AppAccessorsKt, ChessPageHost; the engines issue:
 * EngineConfig, EngineManager).
 */
@RunWith(RobolectricTestRunner.class)
public class HumanAacPlayerManagerTest {
    /** Add, edit (same id, new fields) and delete are stored and read back by a new manager. */
    @Test
    public void playersStoredAndReadBack() {
        App app = SettingsPageTest.start().getApp();
        HumanAacPlayerManager manager = AppAccessorsKt.getHumanPlayerManager(app);
        UUID id = UUID.randomUUID();
        manager.addPlayer(new HumanAacPlayer(app, id, "Anna Ape", "WGM", "NED", 2301, 1234L));
        manager.addPlayer(new HumanAacPlayer(app, id, "Anna Ape", "GM", "ENG", 2510, 1234L));

        HumanAacPlayer read = (HumanAacPlayer) find(new HumanAacPlayerManager(app), id.toString());
        assertEquals("GM", read.getTitle());
        assertEquals("ENG", read.getCountry());
        assertEquals(Integer.valueOf(2510), read.getRating());
        assertEquals(Long.valueOf(1234L), read.getFideId());

        manager.removePlayer(read);
        assertNull(find(new HumanAacPlayerManager(app), id.toString()));
    }

    /** Removing the default player moves the default to a remaining player. */
    @Test
    public void removingDefaultPicksAnother() {
        App app = SettingsPageTest.start().getApp();
        HumanAacPlayerManager manager = AppAccessorsKt.getHumanPlayerManager(app);
        HumanAacPlayer zed = new HumanAacPlayer(app, UUID.randomUUID(), "Zed", null, null, null, null);
        manager.addPlayer(zed);
        manager.setDefaultPlayer(zed);
        manager.removePlayer(zed);
        assertTrue(manager.getDefaultPlayer() != null);
        assertFalse(zed.equals(manager.getDefaultPlayer()));
    }

    /** The add dialog keeps OK off while the last name is empty (spaces count as empty). */
    @Test
    public void emptyNameRefused() {
        InfoDialog dialog = new InfoDialog(SettingsPageTest.start().getApp(), "Add Player");
        dialog.getPresenter().setFirstName("Anna");
        dialog.getPresenter().setLastName("  ");
        assertFalse(dialog.getConfirmEnabled());
        dialog.getPresenter().setLastName("Ape");
        assertTrue(dialog.getConfirmEnabled());
    }

    private static BasePlayer find(HumanAacPlayerManager manager, String id) {
        for (HumanAacPlayer p : manager.getPlayers()) {
            if (p.getId().equals(id)) {
                return p;
            }
        }
        return null;
    }
}
