/*
 * Checks, as a plain JUnit test without Robolectric, that toGravityFlags maps each LayoutFlags
 * side or centring combination to the matching android.view.Gravity constant.
 */
package com.pelnoria.apeapp.android.ui;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;

import app.ui.widget.LayoutFlags;
import org.junit.Test;

public class GravityFlagsTest {
    private static int gravity(int flags) {
        // The LayoutFlags singleton is passed as the first argument along with the bits to
        // convert.
        return ViewWidgets.toGravityFlags(LayoutFlags.INSTANCE, flags);
    }

    @Test
    public void layoutFlagsMapToTheAndroidGravityOfTheSameSide() {
        LayoutFlags flags = LayoutFlags.INSTANCE;
        assertEquals(Gravity.LEFT | Gravity.TOP, gravity(flags.getStart() | flags.getTop()));
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, gravity(flags.getEnd() | flags.getBottom()));
        assertEquals(Gravity.CENTER, gravity(flags.getCenterHorizontal() | flags.getCenterVertical()));
        // Filling is both edges on both axes.
        assertEquals(Gravity.FILL, gravity(flags.getFill()));
        // No flags convert to 0, which is no gravity at all.
        assertEquals(0, gravity(flags.getNone()));
    }
}
