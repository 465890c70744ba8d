package com.dorsatec.acidapechess.pages;

import static org.junit.Assert.assertEquals;
import static com.dorsatec.acidapechess.PuzzlePagesTest.find;
import static com.dorsatec.acidapechess.SettingsPageTest.fingerTap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.chess.board.FenParser;
import app.chess.board.FenWriter;
import app.chess.board.Piece;
import app.chess.board.Position;

import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.MainMenuBar;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.board.animation.BoardWidgetMovesTest;
import com.dorsatec.acidapechess.core.CurrentPosition;
import com.pelnoria.apeapp.android.ui.ViewWidgets;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The position editor: set up a position, refuse an illegal one with its message, play from it. */
@RunWith(RobolectricTestRunner.class)
public class PositionEditorTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing text (the exact text when one shows it) through its nearest clickable holder. */
    private static void click(View root, String text, int flags) {
        List<View> found = find(root, text, flags);
        View view = found.get(0);
        for (View v : found) {
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) {
                view = v;
            }
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static <T> T findWidget(View view, Class<T> type) {
        if (type.isInstance(ViewWidgets.findLayoutItem(view))) {
            return type.cast(ViewWidgets.findLayoutItem(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findWidget(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The editor's actions shown in the menu bar, in order: flip, side to move, position settings, reset, clear. */
    private static List<View> actions(View view, List<View> into) {
        if (view.isClickable() && ViewWidgets.findLayoutItem(view) != null) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                actions(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }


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

    /** Main menu, Position / Edit. */
    private static void openEditor(StandaloneAacActivity activity) {
        activity.showMainMenu();
        idle();
        click(activity.getMainLayout(), "Position / Edit", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    }

    /**
     * Position / Edit opens the editor on the main page's board; a piece moved, black to move and
     * no white short castling set up; Position / New then plays from it.
     */
    @Test
    public void setUpAndPlayFromIt() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        openEditor(activity);
        assertTrue(activity.getActivePage() instanceof PositionEditor);
        find(activity.getMainLayout(), "", View.FIND_VIEWS_WITH_TEXT);
        BoardWidget board = findWidget(activity.getActivePage(), BoardWidget.class);
        BoardWidgetMovesTest.tap(board, "d1");
        BoardWidgetMovesTest.tap(board, "h5");
        List<View> actions = actions(findViewOf(activity.getMainLayout(), MainMenuBar.class), new ArrayList<>());
        actions.get(1).performClick();
        idle();
        actions.get(2).performClick();
        idle();
        // The castle rights toggles: white queenside, white kingside, black queenside, black kingside.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> toggles = widgetViews(dialog, app.ui.widget.ToggleView.class, new ArrayList<>());
        toggles.get(1).performClick();
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK", View.FIND_VIEWS_WITH_TEXT);

        activity.showMainMenu();
        idle();
        click(activity.getMainLayout(), "Position / New", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK", View.FIND_VIEWS_WITH_TEXT);
        GamePage page = (GamePage) activity.getActivePage();
        Position position = page.getCurrentPosition();
        assertEquals(Piece.WHITE_QUEEN, position.pieceAt(Position.Companion.parseSquare("h5")));
        assertFalse(position.isWhiteToMove());
        assertEquals("rnbqkbnr/pppppppp/8/7Q/8/8/PPPPPPPP/RNB1KBNR b Qkq - 0 1", FenWriter.toFen(position));
    }

    /** From Clear, palette pieces tapped and put on tapped squares; a piece tapped on the board and deleted. */
    @Test
    public void placePiecesFromThePalette() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        openEditor(activity);
        actions(findViewOf(activity.getMainLayout(), MainMenuBar.class), new ArrayList<>()).get(4).performClick();
        idle();
        BoardWidget board = findWidget(activity.getActivePage(), BoardWidget.class);
        List<View> palette = widgetViews(activity.getActivePage(), com.dorsatec.acidapechess.board.animation.PieceView.class, new ArrayList<>());
        // The palette: black pawn to king, then white; black king, white king, rook and queen placed.
        String[] squares = {"e8", "e1", "a1", "d4"};
        int[] pieces = {5, 11, 9, 10};
        for (int i = 0; i < squares.length; i++) {
            palette.get(pieces[i]).performClick();
            idle();
            BoardWidgetMovesTest.tap(board, squares[i]);
        }
        // The queen tapped again in the palette is put down; tapped on the board, delete removes it.
        palette.get(10).performClick();
        BoardWidgetMovesTest.tap(board, "d4");
        View row = (View) palette.get(0).getParent().getParent();
        ViewGroup list = (ViewGroup) row.getParent();
        list.getChildAt(1).performClick();
        idle();
        activity.showMainMenu();
        idle();
        click(activity.getMainLayout(), activity.getString(2131624240), View.FIND_VIEWS_WITH_TEXT);
        click(activity.getMainLayout(), activity.getString(2131624076), View.FIND_VIEWS_WITH_TEXT);
        assertEquals("4k3/8/8/8/8/8/8/R3K3 w - - 0 1", activity.getApp().getClipboard().getText());
    }

    /** Back in the editor: without an edit it closes, the board page stays; after a piece is placed the stop dialog asks. */
    @Test
    public void backClosesOrAsksToStop() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        for (int edits = 0; edits < 2; edits++) {
            openEditor(activity);
            assertTrue(activity.getActivePage() instanceof PositionEditor);
            if (edits > 0) {
                widgetViews(activity.getActivePage(), com.dorsatec.acidapechess.board.animation.PieceView.class, new ArrayList<>()).get(10).performClick();
                idle();
                BoardWidgetMovesTest.tap(findWidget(activity.getActivePage(), BoardWidget.class), "d4");
            }
            activity.onBackPressed();
            idle();
        }
        assertTrue(activity.getActivePage() instanceof PositionEditor);
        android.app.Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(stop instanceof com.dorsatec.acidapechess.StopDialog && stop.isShowing());
        click(stop.getWindow().getDecorView(), activity.getString(2131624091), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(activity.getActivePage() instanceof GamePage);
        assertEquals(1, activity.getPages().size());
        assertFalse(activity.isFinishing());
    }

    /** Main menu, Position / Edit, by a finger. */
    private static void fingerOpenEditor(StandaloneAacActivity activity) {
        activity.showMainMenu();
        idle();
        View entry = find(activity.getMainLayout(), "Position / Edit", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0);
        // find lays the menu out at 480x800: laid out again at the window's size for the finger
        activity.getMainLayout().requestLayout();
        idle();
        fingerTap(entry);
    }

    /** A finger's tap on the board's square. */
    private static void fingerTapSquare(View root, String square) {
        View view = widgetViews(root, BoardWidget.class, new ArrayList<>()).get(0);
        BoardWidget board = (BoardWidget) ViewWidgets.findLayoutItem(view);
        app.ui.widget.FloatRect bounds = board.getHighlightView().getGeometry().squareBounds(Position.Companion.parseSquare(square), board.getLayoutWidth());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        fingerTap(view.getRootView(), at[0] + (bounds.getLeft() + bounds.getRight()) / 2, at[1] + (bounds.getTop() + bounds.getBottom()) / 2);
    }

    /**
     * The palette's twelve pieces and Delete (with its image) are drawn inside the window with a
     * size; a finger's tap on the white rook, then on d4, puts it there; the rook put down, d4
     * tapped, then Delete tapped, d4 is empty.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void paletteTappedByAFinger() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        fingerOpenEditor(activity);
        PositionEditor editor = (PositionEditor) activity.getActivePage();
        List<View> palette = widgetViews(editor, com.dorsatec.acidapechess.board.animation.PieceView.class, new ArrayList<>());
        assertEquals(12, palette.size());
        View delete = ((ViewGroup) palette.get(0).getParent().getParent().getParent()).getChildAt(1);
        List<View> drawn = new ArrayList<>(palette);
        drawn.add(delete);
        drawn.add(widgetViews(delete, app.ui.widget.Screen.class, new ArrayList<>()).get(0));
        View window = activity.getWindow().getDecorView();
        for (View view : drawn) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view + " at " + at[0] + "," + at[1], view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        }
        fingerTap(palette.get(9));
        fingerTapSquare(editor, "d4");
        assertEquals(Piece.WHITE_ROOK, editor.getBoardState().getPosition().pieceAt(Position.Companion.parseSquare("d4")));
        fingerTap(palette.get(9));
        fingerTapSquare(editor, "d4");
        fingerTap(delete);
        assertEquals(Piece.NONE, editor.getBoardState().getPosition().pieceAt(Position.Companion.parseSquare("d4")));
    }

    /** After 1.e4 the editor opens on that position; left unchanged, Back closes it without asking. */
    @Test
    public void backClosesAnUneditedPositionAfterAMove() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        fingerTapSquare(activity.getActivePage(), "e2");
        fingerTapSquare(activity.getActivePage(), "e4");
        fingerOpenEditor(activity);
        assertTrue(activity.getActivePage() instanceof PositionEditor);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getActivePage() instanceof GamePage);
        assertEquals(Piece.WHITE_PAWN, ((GamePage) activity.getActivePage()).getCurrentPosition().pieceAt(Position.Companion.parseSquare("e4")));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<View> widgetViews(View view, Class<?> type, List<View> into) {
        if (type.isInstance(ViewWidgets.findLayoutItem(view))) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                widgetViews(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private static View findViewOf(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findViewOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
