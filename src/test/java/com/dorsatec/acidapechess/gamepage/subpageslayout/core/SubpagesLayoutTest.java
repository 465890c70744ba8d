/*
 * Round-trips SubpagesLayout through its Dto and kotlinx.serialization JSON. It also checks the
 * rule that a maximized layout has no top subpage, both when the layout is built from arguments
 * and when it is rebuilt from a stored Dto.
 */
package com.dorsatec.acidapechess.gamepage.subpageslayout.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import kotlinx.serialization.json.Json;

import org.junit.Test;

public class SubpagesLayoutTest {

    /**
     * Encodes toDto() with the Dto serializer, decodes that text and builds a new layout from the
     * result, so equality after the trip means nothing was lost.
     */
    private static SubpagesLayout roundTrip(SubpagesLayout layout) {
        String json = Json.Default.encodeToString(SubpagesLayout.Dto.Companion.serializer(), layout.toDto());
        return new SubpagesLayout(Json.Default.decodeFromString(SubpagesLayout.Dto.Companion.serializer(), json));
    }

    @Test
    public void splitLayoutIsStoredAndReadBack() {
        SubpagesLayout layout = new SubpagesLayout(new SubpageInfo("moves", "Moves"), new SubpageInfo("engine", "Engine"), false);

        assertEquals(layout, roundTrip(layout));
    }

    @Test
    public void maximizedSinglePaneKeepsNoTopSubpage() {
        SubpagesLayout layout = new SubpagesLayout(null, new SubpageInfo("engine", "Engine"), true);

        SubpagesLayout restored = roundTrip(layout);

        // A null top subpage must come back as null.
        assertNull(restored.getTopSubpage());
        assertEquals(layout, restored);
    }

    @Test(expected = IllegalArgumentException.class)
    public void maximizedWithTopSubpageIsRefused() {
        new SubpagesLayout(new SubpageInfo("moves", "Moves"), new SubpageInfo("engine", "Engine"), true);
    }

    @Test(expected = IllegalArgumentException.class)
    public void storedMaximizedLayoutWithTopSubpageIsRefusedOnLoad() {
        SubpagesLayout.Dto dto = new SubpagesLayout(new SubpageInfo("moves", "Moves"), new SubpageInfo("engine", "Engine"), false).toDto();
        // The Dto comes from a valid unmaximized layout and is then flagged maximized, giving a
        // stored form that the constructor must refuse.
        dto.setMaximized(true);

        new SubpagesLayout(dto);
    }
}
