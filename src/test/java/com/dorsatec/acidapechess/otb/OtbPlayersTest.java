package com.dorsatec.acidapechess.otb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.ui.widget.App;
import app.ui.widget.Widget2;

import com.dorsatec.acidapechess.PlayerPictureWidget;
import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.otb.core.OtbPlayerIdentity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Over-the-board players: the main menu's tile, and the player picture marked while the player is
 * among the app's chosen over-the-board players.
 */
@RunWith(RobolectricTestRunner.class)
public class OtbPlayersTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main menu's over-the-board players tile names the edition that has them. */
    @Test
    public void menuTileShowsTheEditionNotice() {
        StandaloneAacActivity activity = SettingsPageTest.start();
        activity.showMainMenu();
        idle();
        View root = activity.getMainLayout();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "Online / OTB / Players", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();
        assertEquals(1, activity.getApp().getActiveDialogs().size());
    }

    /** A player's picture carries its rating and is marked while its identity is a chosen over-the-board player. */
    @Test
    public void pictureMarkedWhilePlayerChosen() {
        App app = SettingsPageTest.start().getApp();
        OtbPlayerIdentity anna = new OtbPlayerIdentity(null, "Anna", "NED");
        PlayerPictureWidget picture = new PlayerPictureWidget(app);
        picture.setModel(new PlayerPictureWidget.PlayerInfo(null, null, anna, 1800));
        Widget2 mark = picture.getChildren().get(2);
        assertFalse(mark.isVisible());
        AppAccessorsKt.getOtbPlayerSelection(picture).add(anna);
        idle();
        assertTrue(mark.isVisible());
        AppAccessorsKt.getOtbPlayerSelection(picture).remove(anna);
        idle();
        assertFalse(mark.isVisible());
    }

    /** An identity is a FIDE id alone, or a name (with or without a country). */
    @Test
    public void identityIsFideIdOrName() {
        assertThrows(IllegalArgumentException.class, () -> new OtbPlayerIdentity(1503014L, "Anna", null));
        assertThrows(IllegalArgumentException.class, () -> new OtbPlayerIdentity(null, null, "NED"));
        assertEquals(new OtbPlayerIdentity(1503014L, null, null), new OtbPlayerIdentity(1503014L, null, null).get().get());
    }
}
