package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;

import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Events reach the analytics stand-in with their parameters; absent optional ones are left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsTrackerTest {
    private ActivityController<ToolkitTestActivity> controller;
    private AnalyticsTracker tracker;
    private FirebaseAnalytics analytics;

    @Before
    public void setUp() {
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        tracker = new AnalyticsTracker(controller.get().getApp());
        analytics = FirebaseAnalytics.getInstance(controller.get());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private Bundle last(String name) {
        List<String> events = analytics.loggedEvents();
        int i = events.size() - 1;
        assertEquals(name, events.get(i));
        return analytics.loggedParameters(i);
    }

    @Test
    public void engineGameStartIsSentWithItsParameters() {
        tracker.logEngineGameStarted("Fairy-Max", "5+3", false, true, false);
        Bundle params = last("game_started");
        assertEquals("engine", params.getString("game_type"));
        assertEquals("Fairy-Max", params.getString("engine"));
        assertEquals("5+3", params.getString("time_control"));
        assertEquals("black", params.getString("user_color"));
        assertEquals(true, params.getBoolean("chess960"));
    }

    @Test
    public void screenViewWithoutNameSendsOnlyTheClass() {
        tracker.logScreenView("NewsPage", null);
        Bundle params = last("screen_view");
        assertEquals("NewsPage", params.getString("screen_class"));
        assertFalse(params.containsKey("screen_name"));
    }
}
