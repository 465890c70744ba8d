package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.chess.board.Move;
import app.chess.board.MoveGenerator;
import app.chess.board.Position;

/**
 * The tactics pages from the app's start: the collections list, a collection, a puzzle played on
 * its page.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzlePagesTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views under root (laid out at 480x800) with text, by the flags' kind of text. */
    public static List<View> find(View root, String text, int flags) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flags);
        return found;
    }

    /** Whether each puzzle row of the page is enabled (playable), in list order. */
    private static List<Boolean> rowsEnabled(View page) {
        find(page, "", View.FIND_VIEWS_WITH_TEXT);
        ArrayList<Boolean> rows = new ArrayList<>();
        collectRows(page, rows);
        return rows;
    }

    private static void collectRows(View view, List<Boolean> rows) {
        if (view instanceof GameInfoView) {
            rows.add(view.isEnabled());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectRows(group.getChildAt(i), rows);
            }
        }
    }

    /** The main menu's tactics tile opens the collections, each listed with its count and level. */
    @Test
    public void collectionsListOpensWithProgress() {
        StandaloneAacActivity activity = SettingsPageTest.start();
        activity.showMainMenu();
        idle();
        List<View> tiles = find(activity.getMainLayout(), "Game / Tactics", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tiles.get(0).performClick();
        idle();
        ChessPage page = activity.getActivePage();
        assertTrue(page instanceof PuzzleCollectionPage2);
        assertEquals(1, find(page, "Mate in one", View.FIND_VIEWS_WITH_TEXT).size());
        assertEquals(1, find(page, "4 puzzles (level 0)", View.FIND_VIEWS_WITH_TEXT).size());
        assertEquals(1, find(page, "3 puzzles (level 0)", View.FIND_VIEWS_WITH_TEXT).size());
    }

    /**
     * At phone size by finger taps: the tactics list reads on its ground, and shown again after a
     * collection was opened, its next collection opens at the first tap.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tacticsListReadAndTappedWhenShownAgain() {
        UsableScreensTest screen = new UsableScreensTest();
        screen.activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        screen.menu("Game / Tactics");
        View name = screen.find("Mate in one");
        assertTrue(ReadableArtTest.contrast(UsableScreensTest.draw(screen.top()), ReadableArtTest.box(name)) >= 4.5);
        screen.tap(name);
        screen.menu("Game / Tactics");
        screen.tap("Mate in two");
        ChessPage page = screen.activity.getActivePage();
        assertTrue(page instanceof PuzzleCollectionPage && ((PuzzleCollectionPage) page).getCollectionId() == 2L);
        // Its chosen puzzle (the first row) reads on the selection's ground.
        assertTrue(ReadableArtTest.contrast(UsableScreensTest.draw(screen.top()), ReadableArtTest.box(screen.find("White"))) >= 4.5);
    }

    /** Taps the page's hint twice: the board marks the expected move's source square, then its destination. */
    private static void hintShows(StandaloneAacActivity activity, PuzzleSubpage page, Move expected) {
        com.dorsatec.acidapechess.board.animation.BoardWidget board = page.getBoards().getPrimaryBoard();
        View hint = find(activity.getWindow().getDecorView(), "Puzzle hint", View.FIND_VIEWS_WITH_TEXT).get(0);
        while (!hint.isClickable()) {
            hint = (View) hint.getParent();
        }
        assertTrue(hint.isEnabled());
        hint.performClick();
        idle();
        assertEquals(expected.getFrom(), board.getPuzzleHintMoveSource());
        assertEquals(-1, board.getPuzzleHintMoveDest());
        hint.performClick();
        idle();
        assertEquals(expected.getTo(), board.getPuzzleHintMoveDest());
    }

    /** The tactics list's row of the named collection tapped: its page opens. */
    private static void openCollection(StandaloneAacActivity activity, String name) {
        ChessPage collections = activity.showPage(PuzzleCollectionPage2.class);
        idle();
        // the row's name view sits in the row the list made
        View row = (View) find(collections, name, View.FIND_VIEWS_WITH_TEXT).get(0).getParent();
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * A collection opens with its first puzzle playable; on the puzzle's page the hint shows the
     * move (at the first move and after the reply), a wrong move is taken back, the right move gets
     * the reply, the last move solves it and stores the solve, and the collection's page then
     * unlocks the next puzzle (lastUnlockedId).
     */
    @Test
    public void puzzlePlaysAndUnlocksTheNext() {
        StandaloneAacActivity activity = SettingsPageTest.start();
        openCollection(activity, "Mate in two");
        ChessPage collectionPage = activity.getActivePage();
        assertTrue(collectionPage instanceof PuzzleCollectionPage);
        // only the first unsolved puzzle and those before it are unlocked
        assertEquals(java.util.Arrays.asList(true, false, false), rowsEnabled(collectionPage));
        View play = find(collectionPage, "Play puzzle", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0);
        assertTrue(play.isEnabled());
        play.performClick();
        idle();

        PuzzleSubpage page = (PuzzleSubpage) activity.getActivePage();
        PuzzleData puzzle = PuzzleSubpage.getPuzzle(page);
        assertEquals(5L, puzzle.getId());
        List<Position> line = puzzle.getMoves();
        Position start = page.getCurrentPosition();
        assertTrue(start.equalsPosition(line.get(0)));

        Move right = start.getMoveTo(line.get(1));
        hintShows(activity, page, right);
        Move wrong = null;
        for (Move move : MoveGenerator.INSTANCE.legalMoves(start)) {
            if (!move.equals(right)) {
                wrong = move;
                break;
            }
        }
        page.onUserMove(wrong);
        idle();
        assertTrue(page.getCurrentPosition().equalsPosition(start));
        assertFalse(page.getGame().isFinished());

        page.onUserMove(right);
        idle();
        // the reply is on the board: the player is at their next move
        assertTrue(page.getCurrentPosition().equalsPosition(line.get(2)));
        hintShows(activity, page, page.getCurrentPosition().getMoveTo(line.get(3)));

        page.onUserMove(page.getCurrentPosition().getMoveTo(line.get(3)));
        idle();
        assertTrue(page.getGame().isFinished());
        assertTrue(puzzle.hasElapsedTime());
        assertEquals(6L, activity.getDataRegistry().findUnsolvedPuzzleId(2L));
        assertEquals(1, activity.getDataRegistry().getCollectionById(2L).getLevel());
        // the collection's page, told by the repository, unlocks the next puzzle
        activity.showPage(collectionPage, PageManager.PageNavigationSource.USER);
        idle();
        assertEquals(java.util.Arrays.asList(true, true, false), rowsEnabled(collectionPage));
    }

    /** Blindfold play is the premium edition's: with the collection's blindfold switch on, Play offers it. */
    @Test
    public void blindfoldPlayOffersThePremiumEdition() {
        StandaloneAacActivity activity = SettingsPageTest.start();
        openCollection(activity, "Mate in one");
        ChessPage collection = activity.getActivePage();
        View play = find(collection, "Play puzzle", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0);
        // the blindfold switch beside Play
        ((ViewGroup) play.getParent()).getChildAt(1).performClick();
        play.performClick();
        idle();
        android.app.Dialog features = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(features.isShowing());
        assertEquals(1, find(features.getWindow().getDecorView(), "Blindfold games are in", View.FIND_VIEWS_WITH_TEXT).size());
        assertTrue(activity.getActivePage() == collection);
    }

    /** The collection's "Reset puzzles", once confirmed, clears its progress and keeps it. */
    @Test
    public void confirmedResetKeepsTheCollection() {
        StandaloneAacActivity activity = SettingsPageTest.start();
        PuzzleRepository repository = activity.getDataRegistry();
        PlayerCache collection = repository.getCollectionById(1L);
        PuzzleData first = repository.getNextUnsolvedPuzzle(collection);
        first.setStartTime(1000L);
        first.setEndTime(4500L);
        repository.updatePuzzleAsync(first);
        idle();
        assertEquals(1, repository.getCollectionById(1L).getLevel());

        new RemoveAction(activity.getCore(), collection).invoke();
        idle();
        assertEquals(2, repository.getCollections().size());
        assertEquals(0, repository.getCollectionById(1L).getLevel());
    }
}
