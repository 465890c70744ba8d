package com.dorsatec.acidapechess.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.chess.board.FenParser;

import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.CurrentPosition;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The position editor names what makes a set-up position illegal. */
@RunWith(RobolectricTestRunner.class)
public class PositionEditorTest {
    @Test
    public void refusesPositionWithoutBlackKing() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CurrentPosition state = new CurrentPosition(activity.getApp(), "test", FenParser.INSTANCE.parse("8/8/8/8/8/8/8/4K3 w - - 0 1", true));
        PositionEditor editor = new PositionEditor(state);
        activity.addPage(editor);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // 2131624224: the NO_BLACK_KING message the editor shows.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(2131624224), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
