/*
 * Drives the started app from the main menu to the settings page and on to the player manager
 * page, then adds, edits and removes one human player the way a user would. Each UI step is
 * followed by idle() so that work posted to the main looper runs before the next check. find()
 * lays out a view tree and climbs from a matching text to its clickable ancestor, and rowMenu()
 * uses it to pick an item from a row's long-press menu. Saved state is checked by reading players
 * back through a newly constructed HumanAacPlayerManager rather than the one already held.
 */
package com.dorsatec.acidapechess.playerui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

import com.dorsatec.acidapechess.LichessConnectionTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.pages.SettingsPage;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;
import com.dorsatec.acidapechess.player.core.HumanAacPlayerManager;
import com.dorsatec.acidapechess.player.editor.EngineSelector;
import com.dorsatec.acidapechess.playerui.dialogs.InfoDialog;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ViewWidgets;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.engines.DebianEngines;

/**
 * The player manager page from the settings page's "MANAGE PLAYERS": add, edit and remove a human player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerPageTest {
    /** The page's list also knows the engines: the Debian engine stands in for the built-ins. */
    @BeforeClass
    public static void engines() throws Exception {
        // Runs once, before any test in the class builds the activity.
        DebianEngines.install();
    }

    private static void idle() {
        // Robolectric's main looper holds posted runnables until it is idled, so clicks and dialog
        // openings take effect only after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clickable view around the text (or content description) given. */
    private static View find(View root, String text) {
        // Gives the tree a fixed 480 by 800 pixel size and lays it out before the search.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches on a case-insensitive substring of either the text or the
        // content description, so a search for "Ape" would also return a view showing "Ape, Anna".
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Falls back to the first hit when no view matches exactly; with no hit at all, get(0)
        // throws.
        View view = found.get(0);
        for (View each : found) {
            // TextViews are compared by their text and other views by their content description,
            // matching the two flags passed above.
            CharSequence shown = each instanceof android.widget.TextView ? ((android.widget.TextView) each).getText() : each.getContentDescription();
            if (shown != null && text.equals(shown.toString())) {
                view = each;
                break;
            }
        }
        // Labels are usually not clickable themselves, so the search climbs to the enclosing
        // clickable row or button; some ancestor must be clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static ConfirmDialog lastDialog(App app) {
        List<ConfirmDialog> dialogs = app.getActiveDialogs();
        // The last entry is the dialog opened most recently; an empty list makes this throw.
        return dialogs.get(dialogs.size() - 1);
    }

    /**
     * Compares the whole display name, which takes the "Last, First" form, e.g. "Ape, Anna".
     * Returns null when no player matches, and the removal check relies on that.
     */
    private static HumanAacPlayer named(HumanAacPlayerManager manager, String name) {
        for (HumanAacPlayer player : manager.getPlayers()) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    /** A long press on the player's row opens its menu; the item named is tapped. */
    private static void rowMenu(EngineSelector list, HumanAacPlayer player, String item) {
        ListView rows = (ListView) ComponentViewKt.getView(list);
        // The shadow ListView has no child rows until they are populated, and getChildAt below
        // needs them.
        shadowOf(rows).populateItems();
        int position = list.getItems().indexOf(player);
        // Child views are indexed from the first visible row, so the adapter position is shifted
        // by getFirstVisiblePosition().
        View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        // Calls the long-click listener directly instead of simulating a touch; the position
        // doubles as the row id.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, position, position);
        idle();
        // The row menu is the newest Android dialog, and its item is tapped by its label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        idle();
    }

    @Test
    public void addEditAndRemoveAPlayer() {
        // setup() takes the activity through create, start and resume.
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        App app = activity.getApp();
        activity.showMainMenu();
        idle();
        find(activity.getMainLayout(), "Settings").performClick();
        idle();
        SettingsPage settings = (SettingsPage) activity.getActivePage();
        find(settings, "MANAGE PLAYERS").performClick();
        idle();
        PlayerManagerPage page = (PlayerManagerPage) activity.getActivePage();

        // add: the name typed in the dialog's fields; OK stays off while the last name is blank
        // the page's toolbar action (no host bar shows page actions yet: MainMenuBar.setExtraActions has no caller)
        for (View action : page.getActions()) {
            // String.valueOf turns a missing description into "null", so actions without one are
            // skipped instead of throwing. The loop does not stop at the first match.
            if ("Add player".contentEquals(String.valueOf(action.getContentDescription()))) {
                action.performClick();
            }
        }
        idle();
        InfoDialog add = (InfoDialog) lastDialog(app);
        // The InfoDialog comes from the app's dialog list, but its fields are reached through the
        // Android window that ShadowDialog reports as newest.
        View fields = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(fields, "First name entry")).setText("Anna");
        ((EditText) find(fields, "Last name entry")).setText(" ");
        // A last name made only of a space counts as blank, so confirming stays disabled.
        assertFalse(add.getConfirmEnabled());
        ((EditText) find(fields, "Last name entry")).setText("Ape");
        // The rating is set on the presenter directly, not through a field on the form.
        add.getPresenter().setRating(1800);
        add.confirm();
        idle();
        HumanAacPlayerManager manager = AppAccessorsKt.getHumanPlayerManager(app);
        // The added player appears under "Last, First", built from the two typed fields.
        HumanAacPlayer anna = named(manager, "Ape, Anna");
        assertEquals(Integer.valueOf(1800), anna.getRating());

        // edit: the same player (id) with the new rating, read back by a new manager
        EngineSelector list = (EngineSelector) ViewWidgets.requireLayoutItem(LichessConnectionTest.listIn(page));
        // Opens the properties of the player just added from its row's long-press menu.
        rowMenu(list, anna, "Properties");
        InfoDialog edit = (InfoDialog) lastDialog(app);
        assertEquals("Ape", edit.getPresenter().getLastName());
        edit.getPresenter().setRating(2100);
        edit.confirm();
        idle();
        // A new manager reads from storage, so this checks that the edit was saved. An equal id
        // shows the player was updated in place, not added again.
        HumanAacPlayer edited = named(new HumanAacPlayerManager(app), "Ape, Anna");
        assertEquals(anna.getId(), edited.getId());
        assertEquals(Integer.valueOf(2100), edited.getRating());

        // remove, after the confirmation
        rowMenu(list, named(manager, "Ape, Anna"), "Remove");
        // The newest dialog is the removal confirmation opened by the menu item.
        lastDialog(app).confirm();
        idle();
        assertNull(named(new HumanAacPlayerManager(app), "Ape, Anna"));
        // The removal takes out one player and does not leave the held manager's list empty.
        assertTrue(manager.getPlayers().size() > 0);
    }
}
