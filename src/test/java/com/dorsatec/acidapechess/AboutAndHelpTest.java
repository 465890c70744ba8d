/*
 * Drives the main menu's settings and help section under Robolectric and checks the about dialog,
 * the news page, the intents of the link entries and the features dialog behind Help. Each test
 * opens the section in a fresh activity through openHelpSection and finds entries by their visible
 * text. icon and webView walk the view tree depth first and return the first match or null, and
 * text returns the full text of the first matching view in a dialog. Started intents are read from
 * the application's shadow in the order they were started.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The about dialog from the main menu's settings and help section. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest {

    /**
     * Starts a fresh activity each time, so tests calling this several times get independent
     * state.
     */
    private static StandaloneAacActivity openHelpSection() {
        StandaloneAacActivity activity = SettingsPageTest.start();
        activity.showMainMenu();
        SettingsPageTest.idle();
        SettingsPageTest.tap(activity.getMainLayout(), "Settings and help");
        return activity;
    }

    /**
     * Depth first, the first ImageView with a click listener wins; null when the tree has none.
     */
    private static ImageView icon(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = icon(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * findViewsWithText matches part as a case-insensitive substring, so the whole text is
     * returned for callers to check further; null when nothing matches.
     */
    private static String text(Dialog dialog, String part) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, part, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
    }

    /** Version, edition and built-in engines are shown; the tenth tap on the icon turns on developer mode. */
    @Test
    public void aboutShowsVersionAndTenTapsTurnOnDeveloperMode() {
        StandaloneAacActivity activity = openHelpSection();
        SettingsPageTest.tap(activity.getMainLayout(), "About");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutPage && about.isShowing());
        // The view showing the version also carries the edition name.
        String info = text(about, "1.11.4");
        assertTrue(info, info.contains("Standard Edition"));
        String engines = text(about, "Arasan");
        assertTrue(engines, engines.startsWith("Arasan 23.4\n© 1994-2022") && engines.endsWith("\n\nScorpio 2.8.9 MCTS+NN\n© 2018 Lee Example"));

        ImageView icon = icon(about.getWindow().getDecorView());
        // Nine taps must leave the dialog open and developer mode off; only the tenth changes
        // anything.
        for (int i = 0; i < 9; i++) {
            icon.performClick();
        }
        assertTrue(about.isShowing());
        assertFalse(AppAccessorsKt.getSettingsManager(activity.getActivePage()).getEnableAdvancedOptions());
        // The tenth tap closes the about dialog, turns on the advanced options and shows a message
        // dialog.
        icon.performClick();
        SettingsPageTest.idle();
        assertFalse(about.isShowing());
        assertTrue(AppAccessorsKt.getSettingsManager(activity.getActivePage()).getEnableAdvancedOptions());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }

    /**
     * The first WebView in a depth-first walk, or null.
     */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The news page shows the edition's news from the app's assets. */
    @Test
    public void newsPageShowsTheShippedNews() throws Exception {
        StandaloneAacActivity activity = openHelpSection();
        SettingsPageTest.tap(activity.getMainLayout(), "News");
        assertTrue(activity.getActivePage() instanceof com.dorsatec.acidapechess.pages.NewsPage);
        // The page's WebView is asked for the last URL it loaded, which is the edition's news file
        // in the assets.
        String url = shadowOf(webView(activity.getActivePage())).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/news-se.html", url);
        // Reading the asset directly shows that the file loaded is actually shipped with the app.
        try (java.io.InputStream news = activity.getAssets().open("html/news-se.html")) {
            assertTrue(new String(news.readAllBytes(), "UTF-8").contains("<h1>News</h1>"));
        }
    }

    /**
     * Taps the entry in a fresh activity and returns the next activity it started.
     */
    private static Intent follow(String label) {
        StandaloneAacActivity activity = openHelpSection();
        SettingsPageTest.tap(activity.getMainLayout(), label);
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** Videos and the privacy policy open their pages; contact writes a mail to the studio. */
    @Test
    public void linksOpenTheirIntents() {
        Intent video = follow("Videos");
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://youtu.be/7FMvqBYZZZA", video.getDataString());
        Intent privacy = follow("Privacy policy");
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.studio.example/privacyPolicy-se", privacy.getDataString());
        // Contact builds a send-to intent with an empty mail address in the data; the recipient
        // and subject travel as extras.
        Intent mail = follow("Contact");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("contact@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Example Chess Standard Edition", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Help is a premium-edition entry: the features dialog names it; VIDEO TOUR leaves it open,
     * Back closes it, and from the page under it getting it opens the store listing.
     */
    @Test
    public void helpShowsFeaturesWhoseButtonOpensTheStore() {
        StandaloneAacActivity activity = openHelpSection();
        SettingsPageTest.tap(activity.getMainLayout(), "Help");
        Dialog features = ShadowDialog.getLatestDialog();
        assertTrue(features.isShowing());
        assertEquals("The manual is in", text(features, "The manual is in"));
        // Tapping VIDEO TOUR starts a view intent but keeps the features dialog open.
        SettingsPageTest.tap(features.getWindow().getDecorView(), "VIDEO TOUR");
        assertTrue(features.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        // Back is dispatched as a down and an up event, and the dialog closes after the up.
        features.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        features.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        SettingsPageTest.idle();
        assertFalse(features.isShowing());
        // The page under it works: its menu button opens the main menu again.
        ArrayList<View> menuButton = new ArrayList<>();
        activity.getMainLayout().findViewsWithText(menuButton, "Main menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Opening the menu again shows the page under the closed dialog still takes taps.
        menuButton.get(0).performClick();
        SettingsPageTest.idle();
        SettingsPageTest.tap(activity.getMainLayout(), "Help");
        features = ShadowDialog.getLatestDialog();
        // The purchase button closes the dialog and opens the store listing with a view intent.
        SettingsPageTest.tap(features.getWindow().getDecorView(), "GET GME!");
        assertFalse(features.isShowing());
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dorsatec.acidapechess.gme", store.getDataString());
    }
}
