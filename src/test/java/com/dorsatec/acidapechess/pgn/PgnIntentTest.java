package com.dorsatec.acidapechess.pgn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dorsatec.acidapechess.StandaloneAacActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A PGN handed to the app by an intent when it starts. */
@RunWith(RobolectricTestRunner.class)
public class PgnIntentTest {
    private static int shown(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    /** Shared PGN text goes to the game import (in this edition: the features dialog naming it). */
    @Test
    public void sharedPgnTextGoesToTheImport() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/x-chess-pgn");
        intent.putExtra(Intent.EXTRA_TEXT, "[Event \"?\"]\n\n1. e4 e5 *\n");
        Robolectric.buildActivity(StandaloneAacActivity.class, intent).setup();
        assertEquals(1, shown("Importing games is in"));
    }

    /** A file:// address can't be read on current Android: the app says so. */
    @Test
    public void fileUrlIsRefused() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/game.pgn"));
        Robolectric.buildActivity(StandaloneAacActivity.class, intent).setup();
        assertEquals(1, shown("file:// URLs are obsolete"));
    }
}
