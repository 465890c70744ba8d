package com.dorsatec.acidapechess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.engines.DebianEngines;
import stubs.lichess.LichessServer;

/**
 * At phone size, from the start by finger taps: the moves and their numbers read on the move list's
 * ground, icon-only buttons show a word on their placeholder (the engine manager's Clone and Delete do
 * what they say), Engine Settings' captions read, Position settings shows its castle rights as it opens,
 * the clock's digits tell the time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ReadableArtTest {
    private final UsableScreensTest screen = new UsableScreensTest();

    @Before
    public void setUp() throws Exception {
        DebianEngines.install();
    }

    @After
    public void tearDown() {
        DebianEngines.uninstall();
    }

    private void tap(String label) {
        SettingsPageTest.fingerTap(screen.find(label));
        UsableScreensTest.idle(500);
    }

    private void boardTap(String square) {
        View board = first(screen.top(), com.dorsatec.acidapechess.board.animation.BoardWidget.class);
        int[] at = new int[2];
        board.getLocationInWindow(at);
        float size = board.getWidth() / 8f;
        SettingsPageTest.fingerTap(board.getRootView(), at[0] + (square.charAt(0) - 'a' + 0.5f) * size, at[1] + (7.5f - (square.charAt(1) - '1')) * size);
        UsableScreensTest.idle(500);
    }

    /** The contrast of the darkest and the lightest pixel drawn in the window's box r. */
    static double contrast(Bitmap bitmap, Rect r) {
        double low = 1;
        double high = 0;
        for (int x = r.left; x < r.right; x++) {
            for (int y = r.top; y < r.bottom; y++) {
                double luminance = ScreenResourcesTest.luminance(bitmap.getPixel(x, y));
                low = Math.min(low, luminance);
                high = Math.max(high, luminance);
            }
        }
        return (high + 0.05) / (low + 0.05);
    }

    /** The contrast of text's characters start to end (on one line) on their ground. */
    private static double textContrast(Bitmap window, TextView text, int start, int end) {
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(start);
        Rect r = box(text);
        r.offset(text.getTotalPaddingLeft(), text.getTotalPaddingTop());
        return contrast(window, new Rect(r.left + (int) layout.getPrimaryHorizontal(start), r.top + layout.getLineTop(line),
                r.left + (int) layout.getPrimaryHorizontal(end), r.top + layout.getLineBottom(line)));
    }

    static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The shown image views under view. */
    private static void images(View view, ArrayList<View> out) {
        if (view instanceof ImageView && view.isShown()) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void movesWordsCaptionsAndDigitsRead() {
        screen.activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        UsableScreensTest.idle(500);
        // The moves: "e4", no longer the current move, reads on the move list's ground.
        for (String square : new String[] {"e2", "e4", "e7", "e5"}) {
            boardTap(square);
        }
        View list = first(screen.top(), MoveListPage.class);
        TextView moves = (TextView) first(list, TextView.class);
        Bitmap window = UsableScreensTest.draw(screen.top());
        int e4 = moves.getText().toString().indexOf("e4");
        assertTrue("e4 on the move list", textContrast(window, moves, e4, e4 + 2) >= 4.5);
        // Its move number "1." too, and the subpage strip's active button (Mov) on its highlight.
        assertTrue("1. on the move list", textContrast(window, moves, 0, 2) >= 4.5);
        assertTrue("the strip's active Mov", contrast(window, box(screen.find("Move list subpage"))) >= 4.5);

        // Icon-only buttons: the move list's edit-mode toggle, edit row (but its variation
        // buttons, dimmed without a variation) and speech entry, the subpage strip's pin and maximize,
        // the main menu's button and the bar's first action (Flip board).
        ArrayList<View> buttons = new ArrayList<>();
        images(list, buttons);
        SettingsPageTest.fingerTap(buttons.get(0));
        UsableScreensTest.idle(500);
        buttons.clear();
        images(list, buttons);
        buttons.subList(1, 3).clear();
        buttons.add(screen.find("Pin subpage"));
        buttons.add(screen.find("Maximize subpage"));
        buttons.add(screen.find("Main menu"));
        ArrayList<View> gameBar = new ArrayList<>();
        images((View) screen.find("Main menu").getParent(), gameBar);
        buttons.add(gameBar.get(1));
        showWords(buttons);

        // The engine manager's toolbar (those an engine selected enables) and the page panel's close buttons;
        // Clone copies the chosen engine, Delete deletes the copy (the last row) chosen.
        tap("Main menu");
        tap("Engines");
        tap("Fairy-Max 5.0b");
        int engines = screen.activity.getEngineManager().getEngineList().size();
        tap("Clone");
        assertTrue(screen.activity.getEngineManager().getEngineList().size() == engines + 1);
        ArrayList<View> rows = new ArrayList<>();
        screen.top().findViewsWithText(rows, "Fairy-Max 5.0b", View.FIND_VIEWS_WITH_TEXT);
        SettingsPageTest.fingerTap(rows.get(rows.size() - 1));
        UsableScreensTest.idle(500);
        tap("Delete");
        assertTrue(screen.activity.getEngineManager().getEngineList().size() == engines);
        tap("Fairy-Max 5.0b");
        buttons.clear();
        for (app.ui.widget.Widget2 button : ((com.dorsatec.acidapechess.enginemanager.EngineManagerPage) screen.activity.getActivePage()).getToolbar().getChildren()) {
            if (button.isEnabled()) {
                buttons.add(first(ComponentViewKt.getView(button), ImageView.class));
            }
        }
        ArrayList<View> panel = new ArrayList<>();
        images(first(screen.top(), ChallengePanel.class), panel);
        buttons.addAll(panel.subList(1, panel.size()));
        assertTrue(buttons.size() >= 5);
        showWords(buttons);

        // Engine Settings: its "Name" caption reads on the dialog; its bottom-left Help shows its word.
        tap("Settings");
        window = UsableScreensTest.draw(screen.top());
        assertTrue("Name on Engine Settings", contrast(window, box(screen.find("Name"))) >= 4.5);
        showWords(java.util.List.of(first(screen.find("Help"), ImageView.class)));
        // Its Ini File option's file button.
        View file = first((View) screen.find("/usr/share/games/fairymax/fmax.ini").getParent(), ImageView.class);
        UsableScreensTest.see(file);
        showWords(java.util.List.of(file));
        tap("CANCEL");
        // The features dialog's top picture (it opens the store).
        tap("Main menu");
        tap("Help");
        showWords(java.util.List.of(first(screen.top(), ImageView.class)));
        screen.back();

        // New game's Chess960 and Blindfold, Settings' About, the puzzle collections' manual (Help)
        // and the position editor palette's Delete (a piece chosen on its board).
        tap("Main menu");
        tap("New");
        // The chosen account row's detail reads on its highlight, also when another row is chosen.
        tap("ICC guest");
        screen.back();
        ArrayList<View> details = new ArrayList<>();
        screen.top().findViewsWithText(details, "guest", View.FIND_VIEWS_WITH_TEXT);
        details.removeIf(view -> !"guest".contentEquals(((TextView) view).getText()));
        window = UsableScreensTest.draw(screen.top());
        assertTrue("guest on the chosen row", contrast(window, box(details.get(1))) >= 4.5);
        buttons.clear();
        images(screen.top().findViewWithTag("chess960AndBlindfold"), buttons);
        assertTrue(buttons.size() == 2);
        showWords(buttons);
        for (String tile : new String[] {"Settings", "Game / Tactics"}) {
            tap("Main menu");
            tap(tile);
            ArrayList<View> bar = new ArrayList<>();
            images((View) screen.find("Main menu").getParent(), bar);
            showWords(bar.subList(bar.size() - 1, bar.size()));
        }
        // Settings' advanced Maximum engine threads: its keyboard button; the player manager's
        // Add player and, a row chosen, Remove.
        tap("Main menu");
        tap("Settings");
        screen.tap("Advanced");
        View threads = screen.find("Maximum engine threads: auto");
        UsableScreensTest.see(threads);
        buttons.clear();
        images((View) threads.getParent().getParent(), buttons);
        showWords(buttons);
        screen.tap("MANAGE PLAYERS");
        tap("Myself");
        buttons.clear();
        images((View) screen.find("Main menu").getParent(), buttons);
        showWords(buttons.subList(1, buttons.size()));
        // Add player's country dialog: a name typed, the two pictures beside its search entry.
        tap("Add player");
        View player = screen.top();
        tap("Country button");
        TextView search = LichessConnectionTest.editTextIn(screen.top());
        search.setText("ger");
        UsableScreensTest.idle(500);
        window = UsableScreensTest.draw(screen.top());
        for (int side : new int[] {0, 2}) {
            Rect r = box(search);
            Rect picture = new Rect(search.getCompoundDrawables()[side].getBounds());
            picture.offset(side == 0 ? r.left + search.getPaddingLeft() : r.right - search.getPaddingRight() - picture.width(), r.centerY() - picture.height() / 2);
            picture.inset(picture.width() / 4, picture.height() / 4);
            assertTrue("search entry picture " + side + " shows a word", contrast(window, picture) >= 3);
        }
        tap("CANCEL");
        ArrayList<View> cancel = new ArrayList<>();
        player.findViewsWithText(cancel, "CANCEL", View.FIND_VIEWS_WITH_TEXT);
        SettingsPageTest.fingerTap(cancel.get(0));
        tap("Main menu");
        tap("Position / Edit");
        // Its Position settings: the less important grey of "Move number:" reads on the dialog.
        tap("Position settings");
        assertTrue("Move number: on its dialog", contrast(UsableScreensTest.draw(screen.top()), box(screen.find("Move number:"))) >= 4.5);
        // Its castle rights in view as it opens, without a drag.
        for (String right : new String[] {"WHITE QUEENSIDE", "WHITE KINGSIDE", "BLACK QUEENSIDE", "BLACK KINGSIDE"}) {
            Rect r = new Rect();
            assertTrue(right + " in view", screen.find(right).getGlobalVisibleRect(r) && r.height() == screen.find(right).getHeight());
        }
        tap("CANCEL");
        boardTap("e2");
        ArrayList<View> palette = new ArrayList<>();
        images(first(screen.top(), com.dorsatec.acidapechess.pages.PositionEditor.class), palette);
        showWords(palette.subList(palette.size() - 1, palette.size()));

        // The clock of a game from Position / Play, on its subpage, tells 5:00: its minutes digit
        // draws unlike its seconds digit (the first and third light shapes drawn from the left).
        tap("Main menu");
        tap("Play");
        tap("OK");
        // Draw tapped once: its armed picture (a second tap agrees the draw).
        tap("Draw");
        showWords(java.util.List.of(first((View) screen.find("Draw").getParent(), ImageView.class)));
        tap("Digital clock subpage");
        ChessClockView clockView = (ChessClockView) first(screen.top(), ChessClockView.class);
        // Its sound and autoflag buttons show their words.
        showWords(java.util.List.of(first(clockView.findViewById(R.id.buttonHintAnalysis), ImageView.class),
                first(clockView.findViewById(R.id.buttonEngineAnalysis), ImageView.class)));
        Bitmap clock = UsableScreensTest.draw(ChessClockView.getWhiteTimeView(clockView));
        ArrayList<int[]> shapes = new ArrayList<>();
        for (int x = 0; x < clock.getWidth() * 3 / 4; x++) {
            boolean ink = false;
            for (int y = 0; y < clock.getHeight(); y++) {
                ink |= ScreenResourcesTest.luminance(clock.getPixel(x, y)) > 0.5;
            }
            if (ink && (shapes.isEmpty() || shapes.get(shapes.size() - 1)[1] < x)) {
                shapes.add(new int[] {x, x + 1});
            } else if (ink) {
                shapes.get(shapes.size() - 1)[1] = x + 1;
            }
        }
        int[] minutes = shapes.get(0);
        int[] seconds = shapes.get(2);
        assertFalse("5 and 0 look alike", minutes[1] - minutes[0] == seconds[1] - seconds[0]
                && Bitmap.createBitmap(clock, minutes[0], 0, minutes[1] - minutes[0], clock.getHeight())
                        .sameAs(Bitmap.createBitmap(clock, seconds[0], 0, seconds[1] - seconds[0], clock.getHeight())));
    }

    /**
     * A lichess game's chat subpage: its keyboard toggle, the block button below it and its entry in the
     * subpage strip show their words; a line sent shows its time readably. The player search's rows:
     * their Challenge shows its word.
     */
    @Test
    public void chatButtonsShowWords() throws Exception {
        LichessServer server = new LichessServer().install();
        try {
            screen.activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
            UsableScreensTest.idle(500);
            // The stand-in's lichess account in place of the guests made at the first start (as LichessConnectionTest).
            ChessAccountManager manager = screen.activity.getAccountManager();
            for (ChessAccount guest : new ArrayList<>(manager.getAccounts())) {
                manager.removeAccount(guest);
            }
            manager.addAccount(new ChessAccount(screen.activity.getApp(), "lichess-1",
                    new ChessAccountSettings(manager.getLichessServer(), false, LichessServer.USER, LichessServer.PASSWORD)));
            // My profile logs it in; the opponent's challenge accepted opens the game.
            tap("Main menu");
            tap("Online");
            tap("My profile");
            tap("ACCEPT");
            tap("User chat subpage");
            showWords(java.util.List.of(first(screen.top().findViewById(R.id.action_show_keyboard), ImageView.class),
                    first(screen.top().findViewById(R.id.action_chat_keyboard), ImageView.class), screen.find("User chat subpage")));
            tap("Toggle user chat keyboard");
            TextView entry = (TextView) screen.find("User chat entry");
            entry.setText("hello");
            entry.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
            UsableScreensTest.idle(500);
            ArrayList<View> lines = new ArrayList<>();
            screen.top().findViewsWithText(lines, "hello", View.FIND_VIEWS_WITH_TEXT);
            TextView line = (TextView) lines.get(0);
            assertTrue("the line's time", textContrast(UsableScreensTest.draw(screen.top()), line, 0, line.getText().toString().indexOf(" / ")) >= 4.5);
            screen.tap("Main menu");
            tap("New");
            tap("lichess.org (tester)");
            screen.tap(screen.activity.getActivePage().getActions().stream().filter(v -> "actionPlayerSearch".equals(v.getTag())).findFirst().get());
            LichessConnectionTest.editTextIn(screen.top()).setText("op");
            showWords(java.util.List.of(first(screen.find("Challenge " + LichessServer.OPPONENT), ImageView.class)));
        } finally {
            server.close();
        }
    }

    /**
     * Analyze with a second engine added: the summary's Add, its rows' close buttons and the subpage
     * strip's engine computations and summary buttons show their words.
     */
    @Test
    public void analysisSummaryButtonsShowWords() {
        screen.activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        UsableScreensTest.idle(500);
        screen.menu("Analyze");
        screen.tap("Add analysis engine from analysis subpage");
        screen.tap("Fairy-Max 5.0b");
        ArrayList<View> buttons = new ArrayList<>();
        buttons.add(first(screen.find("Add analysis engine from analysis summary subpage"), ImageView.class));
        for (AnalysisSummaryPage.EngineRowView row : ((GamePage) screen.activity.getActivePage()).getAnalysisController().getView().getEngineViews()) {
            buttons.add(row.getChildAt(row.getChildCount() - 1));
        }
        buttons.add(screen.find("Engine computations subpage of Fairy-Max 5.0b"));
        buttons.add(screen.find("Analysis summary subpage"));
        assertTrue(buttons.size() == 5);
        showWords(buttons);
    }

    /**
     * Each button's drawn box holds its word: its darkest and lightest pixels in the box's middle at least 3:1
     * (waited for: a picture changed loads in the background).
     */
    private void showWords(java.util.List<View> buttons) {
        for (View button : buttons) {
            double seen = 0;
            for (int i = 0; i < 40 && seen < 3; i++) {
                UsableScreensTest.idle(50);
                java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
                Bitmap window = UsableScreensTest.draw(screen.top());
                Rect r = box(button);
                r.inset(r.width() / 4, r.height() / 4);
                seen = contrast(window, r);
            }
            assertTrue(button.getContentDescription() + " at " + box(button) + " shows a word", seen >= 3);
        }
    }

    /** The first shown view of the type (or drawing a widget of the type) under root, depth first. */
    private static View first(View root, Class<?> type) {
        if ((type.isInstance(root) || type.isInstance(com.pelnoria.apeapp.android.ui.ViewWidgets.findLayoutItem(root))) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
