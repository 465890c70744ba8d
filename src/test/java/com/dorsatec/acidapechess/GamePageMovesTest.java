package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import app.chess.board.FenParser;
import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.Move;
import app.chess.board.Piece;
import app.chess.board.Position;
import app.chess.board.Termination;
import app.chess.board.TimeControl2;

import com.dorsatec.acidapechess.board.animation.BoardWidgetMovesTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Moves on the main page's game: move list navigation, take back and the end of the game. */
@RunWith(RobolectricTestRunner.class)
public class GamePageMovesTest {
    private StandaloneAacActivity activity;
    /** Finds, sees and taps as a finger in the window at its own size. */
    private final UsableScreensTest screen = new UsableScreensTest();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GamePage start() {
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        screen.activity = activity;
        idle();
        return (GamePage) activity.getActivePage();
    }

    /** A game between two people at this device from fen, on its own page (as the play dialog opens it). */
    private GamePage twoPlayerGame(String fen) {
        return twoPlayerGame(fen, TimeControl2.getInfinite());
    }

    /** With a time control other than infinite the page has the clock subpage too. */
    private GamePage twoPlayerGame(String fen, TimeControl2 time) {
        start();
        Position position = FenParser.INSTANCE.parse(fen, false);
        TwoPlayerGame game = new TwoPlayerGame(activity.getApp(), Collections.singletonList(position), "Anna", null, null, null, null,
                time, "Bert", null, null, null, null, time);
        new GamePage(activity, game, null).show(false);
        idle();
        return (GamePage) activity.getActivePage();
    }

    private static void play(GamePage page, String... moves) throws Exception {
        for (String uci : moves) {
            Game game = page.getGame();
            game.makeMove(Move.factory.parse(uci, game.getCurrentNode()), false);
        }
        idle();
    }

    public static List<View> find(View root, String text) {
        return PuzzlePagesTest.find(root, text, View.FIND_VIEWS_WITH_TEXT);
    }

    /** A view found by its text, clicked through the nearest clickable view holding it. */
    private static void click(View root, String text) {
        View view = find(root, text).get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** A main menu entry (by its text) clicked through the nearest clickable view holding it. */
    public static void menuClick(StandaloneAacActivity activity, String text) {
        View view = menuEntry(activity, text);
        assertTrue(text + " enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    /** The nearest clickable view holding a main menu entry's text. */
    private static View menuEntry(StandaloneAacActivity activity, String text) {
        for (View view : find(activity.getMainLayout(), text)) {
            View v = view;
            while (v.getParent() instanceof View && !(v instanceof MainMenuView)) {
                v = (View) v.getParent();
            }
            if (v instanceof MainMenuView) {
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /** The game menu from the page's actions in the menu bar, then one of its buttons. */
    private void gameMenu(GamePage page, int button) {
        click(activity.getMainLayout(), activity.getString(2131624089));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), activity.getString(button));
    }

    @Test
    public void moveListNavigatesBackAndForward() throws Exception {
        GamePage page = start();
        play(page, "e2e4", "e7e5");
        Position last = page.getCurrentPosition();
        page.navigateLeft();
        assertTrue(page.getCurrentPosition().isWhiteToMove() == false);
        assertEquals(Position.Companion.parseSquare("e4"), page.getPreviousPosition().getMoveTo(page.getCurrentPosition()).getTo());
        page.navigateRight();
        assertTrue(page.getCurrentPosition().equalsPosition(last));
    }

    /** A move made while an earlier position is shown leaves the board there; a take back past it brings the board to the last position. */
    @Test
    public void aMoveWhileBrowsingKeepsTheShownPosition() throws Exception {
        GamePage page = start();
        play(page, "e2e4", "e7e5");
        page.navigateLeft();
        Position shown = page.getCurrentPosition();
        play(page, "g1f3");
        assertTrue(page.getCurrentPosition().equalsPosition(shown));
        page.getGame().takeBack(3);
        idle();
        assertTrue(page.isAtLastPosition());
    }

    /** The main menu's take back removes the last half move of the main page's game. */
    @Test
    public void takeBackFromTheMainMenu() throws Exception {
        GamePage page = start();
        play(page, "e2e4", "e7e5");
        activity.showMainMenu();
        idle();
        menuClick(activity, activity.getString(2131624125));
        menuClick(activity, activity.getString(2131624245));
        assertEquals(2, page.getGame().getMoveCount());
        assertEquals(Position.Companion.parseSquare("e4"), page.getGame().getMoveList().get(0).getMoveTo(page.getCurrentPosition()).getTo());
    }

    @Test
    public void checkmateEndsTheGameAndIsShown() throws Exception {
        GamePage page = twoPlayerGame("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        play(page, "f2f3", "e7e5", "g2g4", "d8h4");
        GameResult result = page.getGame().getResult();
        assertNotNull(result);
        assertEquals(new GameResult(GameOutcome.BLACK_WINS, Termination.CHECKMATE), result);
        assertEquals(1, find(activity.getWindow().getDecorView(), result.displayText()).size());
    }

    /** A finger's tap at the centre of view's part drawn in the window (a scrolled row brings it into view first). */
    public static void fingerTap(View view) {
        android.graphics.Rect shown = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        view.requestRectangleOnScreen(shown, true);
        view.getGlobalVisibleRect(shown);
        SettingsPageTest.fingerTap(view.getRootView(), shown.exactCenterX(), shown.exactCenterY());
    }

    /** After mate the result's badge reads and the toolbar's Take back is off: a finger's tap on it leaves the ended game as it is. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void takeBackIsOffAfterMate() throws Exception {
        GamePage page = twoPlayerGame("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        play(page, "f2f3", "e7e5", "g2g4", "d8h4");
        View decor = activity.getWindow().getDecorView();
        // The result's badge reads on its green.
        View badge = find(decor, page.getGame().getResult().displayText()).get(0);
        decor.requestLayout();
        idle();
        int[] at = new int[2];
        badge.getLocationInWindow(at);
        double ink = ScreenResourcesTest.luminance(((android.widget.TextView) badge).getCurrentTextColor());
        double ground = ScreenResourcesTest.luminance(UsableScreensTest.draw(decor).getPixel(at[0], at[1]));
        assertTrue((Math.max(ink, ground) + 0.05) / (Math.min(ink, ground) + 0.05) >= 3);
        View takeback = find(decor, "Take back").get(0);
        while (!takeback.isClickable()) {
            takeback = (View) takeback.getParent();
        }
        assertFalse(takeback.isEnabled());
        fingerTap(takeback);
        assertEquals(5, page.getGame().getMoveCount());
    }

    /** A finger's tap on square of the page's board. */
    private void tapSquare(GamePage page, String square) {
        com.dorsatec.acidapechess.board.animation.BoardWidget board = page.getBoards().getPrimaryBoard();
        app.ui.widget.FloatRect bounds = board.getHighlightView().getGeometry().squareBounds(Position.Companion.parseSquare(square), board.getLayoutWidth());
        int[] at = new int[2];
        com.pelnoria.apeapp.android.ui.ComponentViewKt.getView(board).getLocationInWindow(at);
        SettingsPageTest.fingerTap(activity.getWindow().getDecorView(), at[0] + (bounds.getLeft() + bounds.getRight()) / 2, at[1] + (bounds.getTop() + bounds.getBottom()) / 2);
    }

    /** On the main page (an ended game) a move played on the board is a change: the main menu's Analyze game turns on. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void boardMoveOnTheEndedMainGameIsAChange() {
        GamePage page = start();
        tapSquare(page, "e2");
        tapSquare(page, "e4");
        assertEquals(Piece.WHITE_PAWN, page.getCurrentPosition().pieceAt(Position.Companion.parseSquare("e4")));
        activity.showMainMenu();
        idle();
        menuClick(activity, activity.getString(2131624125));
        assertTrue(menuEntry(activity, activity.getString(2131624358)).isEnabled());
    }

    /** e4 e5 Nf3 played on the board by finger taps. */
    private void playKingsKnightOpening(GamePage page) {
        for (String square : new String[] {"e2", "e4", "e7", "e5", "g1", "f3"}) {
            tapSquare(page, square);
        }
    }

    /** On the main board the bar's Take back is on as the main menu's: after e4 e5 Nf3 a tap takes Nf3 back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void takeBackFromTheMainBoardsBar() {
        GamePage page = start();
        playKingsKnightOpening(page);
        screen.tap("Take back");
        assertEquals(3, page.getGame().getMoveCount());
    }

    @Test
    public void stalemateDraws() throws Exception {
        GamePage page = twoPlayerGame("k7/8/8/2Q5/8/8/8/7K w - - 0 1");
        play(page, "c5b6");
        assertEquals(new GameResult(GameOutcome.DRAW, Termination.STALEMATE), page.getGame().getResult());
    }

    /** Resign from the game menu: the side to move (black after 1.e4) loses. */
    @Test
    public void resignFromTheGameMenu() throws Exception {
        GamePage page = twoPlayerGame("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        play(page, "e2e4");
        gameMenu(page, 2131624006);
        assertEquals(new GameResult(GameOutcome.WHITE_WINS, Termination.RESIGN), page.getGame().getResult());
    }

    @Test
    public void drawFromTheGameMenu() {
        GamePage page = twoPlayerGame("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        gameMenu(page, 2131624007);
        assertEquals(new GameResult(GameOutcome.DRAW, Termination.DRAW), page.getGame().getResult());
    }

    @Test
    public void abortFromTheGameMenu() {
        GamePage page = twoPlayerGame("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        gameMenu(page, 2131624014);
        assertEquals(new GameResult(GameOutcome.UNFINISHED, Termination.ABORT), page.getGame().getResult());
    }

    /** In edit mode the annotation button opens the annotation dialog; the symbol picked follows the move. */
    @Test
    public void annotationFromTheMoveList() throws Exception {
        GamePage page = start();
        play(page, "e2e4", "e7e5");
        // The move list's toolbar: its first item toggles edit mode.
        MoveListPage moveList = page.getSubpagePane().getMoveList();
        com.pelnoria.apeapp.android.ui.ComponentViewKt.getView(moveList.getToolbar().getChildren().get(0)).performClick();
        idle();
        ArrayList<View> found = new ArrayList<>();
        find(page, "");
        page.findViewsWithText(found, "Edit move annotation", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "VERY GOOD MOVE");
        app.chess.board.Annotation2 after = page.getGame().getCurrentMoveNode().getNextSibling().getValue();
        assertEquals("!!", after.toString());
        assertEquals(1, find(page, "e5!!").size());
    }

    /**
     * The move list shows the game; a move tapped in it is shown; a move played there starts a
     * variation, which the edit buttons move up or cut off.
     */
    @Test
    public void variationsInTheMoveList() throws Exception {
        GamePage page = start();
        play(page, "e2e4", "e7e5", "g1f3");
        android.widget.TextView list = (android.widget.TextView) find(page, "e4").get(0);
        assertTrue(list.getText().toString(), list.getText().toString().startsWith("1. e4 e5 2. Nf3"));
        tapMove(list, "e4");
        assertTrue(page.getCurrentPosition() == page.getGame().getMoveList().get(1));
        // 1...d5 played on the board after 1.e4 starts a variation beside 1...e5.
        com.dorsatec.acidapechess.board.animation.BoardWidget board = page.getBoards().getPrimaryBoard();
        BoardWidgetMovesTest.tap(board, "d7");
        BoardWidgetMovesTest.tap(board, "d5");
        assertTrue(list.getText().toString(), list.getText().toString().contains("(1... d5"));
        com.pelnoria.apeapp.android.ui.ComponentViewKt.getView(page.getSubpagePane().getMoveList().getToolbar().getChildren().get(0)).performClick();
        idle();
        // The edit buttons, their groups apart, fit the move list's width.
        MoveListPage moveList = page.getSubpagePane().getMoveList();
        View row = (View) moveList.findViewById(2131230868).getParent();
        assertTrue(row.getWidth() + " > " + moveList.getWidth(), row.getWidth() > 0 && row.getWidth() <= moveList.getWidth());
        // Variation up: 1...d5 becomes the main line.
        page.findViewById(2131230874).performClick();
        idle();
        assertEquals(Piece.BLACK_PAWN, page.getGame().getMoveList().get(2).pieceAt(Position.Companion.parseSquare("d5")));
        // Cut the line at 1...d5: its variation 1...e5 2.Nf3 takes its place; 1.e4 is shown.
        page.findViewById(2131230875).performClick();
        idle();
        assertEquals(4, page.getGame().getMoveCount());
        assertEquals(Piece.BLACK_PAWN, page.getGame().getMoveList().get(2).pieceAt(Position.Companion.parseSquare("e5")));
        assertTrue(page.getCurrentPosition() == page.getGame().getMoveList().get(1));
    }

    /**
     * In edit mode a comment typed before 1...d5 (one of two variations) shows in the list and
     * the PGN; with the comment tapped, demote puts its variation last and promote makes it the
     * main line; delete on 1...c5 removes that variation.
     */
    @Test
    public void commentDemotePromoteAndDeleteInTheMoveList() throws Exception {
        GamePage page = start();
        play(page, "e2e4", "e7e5", "g1f3");
        android.widget.TextView list = (android.widget.TextView) find(page, "e4").get(0);
        com.dorsatec.acidapechess.board.animation.BoardWidget board = page.getBoards().getPrimaryBoard();
        for (String from : new String[] {"d7", "c7"}) {
            tapMove(list, "e4");
            BoardWidgetMovesTest.tap(board, from);
            BoardWidgetMovesTest.tap(board, from.charAt(0) + "5");
        }
        tapMove(list, "d5");
        comment(page, "sharp");
        assertTrue(list.getText().toString(), list.getText().toString().contains("sharp"));
        String pgn = com.dorsatec.acidapechess.gameactions.commands.GameCommands.toPgn(page.getGame());
        assertTrue(pgn, pgn.contains("1. e4 e5 ({sharp} 1... d5) (1... c5) 2. Nf3"));
        tapMove(list, "sharp");
        page.findViewById(2131230870).performClick();
        idle();
        pgn = com.dorsatec.acidapechess.gameactions.commands.GameCommands.toPgn(page.getGame());
        assertTrue(pgn, pgn.contains("1. e4 e5 (1... c5) ({sharp} 1... d5) 2. Nf3"));
        page.findViewById(2131230872).performClick();
        idle();
        assertEquals(Piece.BLACK_PAWN, page.getGame().getMoveList().get(2).pieceAt(Position.Companion.parseSquare("d5")));
        tapMove(list, "c5");
        page.findViewById(2131230868).performClick();
        idle();
        assertTrue(list.getText().toString(), !list.getText().toString().contains("c5"));
    }

    /**
     * Del on a main-line move whose variation opens with a comment (1. e4 e5 2. Nf3 ({or this}
     * 2. Nc3)), by finger taps: the main line is cut there and the variation takes its place.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteAMoveWhoseVariationOpensWithAComment() {
        GamePage page = start();
        playKingsKnightOpening(page);
        tapText("e5");
        tapSquare(page, "b1");
        tapSquare(page, "c3");
        screen.tap("Toggle edit mode");
        screen.tap(page.findViewById(2131230869));
        LichessConnectionTest.editTextIn(screen.top()).setText("or this");
        screen.tap("OK");
        tapText("Nf3");
        screen.tap(page.findViewById(2131230868));
        String moves = moveList().getText().toString();
        assertTrue(moves, moves.contains("or this 2. Nc3"));
        assertEquals(Piece.WHITE_KNIGHT, page.getGame().getMoveList().get(3).pieceAt(Position.Companion.parseSquare("c3")));
    }

    /** The move list's text (1. e4 ...) where the window shows it. */
    private android.widget.TextView moveList() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "1. e4", View.FIND_VIEWS_WITH_TEXT);
        return (android.widget.TextView) found.get(0);
    }

    /** A finger's tap on the first letter of text in the move list. */
    private void tapText(String text) {
        android.widget.TextView list = moveList();
        int at = list.getText().toString().indexOf(text);
        android.text.Layout layout = list.getLayout();
        int line = layout.getLineForOffset(at);
        int[] xy = new int[2];
        list.getLocationInWindow(xy);
        SettingsPageTest.fingerTap(list.getRootView(), xy[0] + list.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + 2,
                xy[1] + list.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
    }

    /** Edit mode on, the comment button, the text typed and OK. */
    private static void comment(GamePage page, String text) {
        com.pelnoria.apeapp.android.ui.ComponentViewKt.getView(page.getSubpagePane().getMoveList().getToolbar().getChildren().get(0)).performClick();
        idle();
        page.findViewById(2131230869).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LichessConnectionTest.editTextIn(dialog).setText(text);
        click(dialog, "OK");
    }

    /** With a comment tapped in the move list, Copy position copies the move before it and Copy game the game. */
    @Test
    public void copyWithACommentTapped() throws Exception {
        GamePage page = start();
        play(page, "e2e4", "e7e5");
        android.widget.TextView list = (android.widget.TextView) find(page, "e4").get(0);
        comment(page, "sharp");
        tapMove(list, "sharp");
        activity.showMainMenu();
        idle();
        menuClick(activity, activity.getString(2131624125));
        menuClick(activity, activity.getString(2131624077));
        String pgn = activity.getApp().getClipboard().getText();
        assertTrue(pgn, pgn.contains("\n1. e4 {sharp} 1... e5 *\n"));
        activity.showMainMenu();
        idle();
        menuClick(activity, activity.getString(2131624240));
        menuClick(activity, activity.getString(2131624076));
        assertEquals(app.chess.board.FenWriter.toFen(page.getGame().getMoveList().get(1)), activity.getApp().getClipboard().getText());
    }

    /** The move list's speech button asks for a move by voice: in this edition the features dialog offers it. */
    @Test
    public void speechButtonOffersThePremiumEdition() throws Exception {
        GamePage page = start();
        com.pelnoria.apeapp.android.ui.ComponentViewKt.getView(page.getSubpagePane().getMoveList().getToolbar().getChildren().get(1)).performClick();
        idle();
        Dialog features = ShadowDialog.getLatestDialog();
        assertTrue(features.isShowing());
        assertEquals(1, find(features.getWindow().getDecorView(), "Move speech recognition is in").size());
    }

    /** One page strip at a time: with the clock pinned, the main pane's title opens its strip and closes the pinned pane's. */
    @Test
    public void oneSubpageStripAtATime() {
        GamePage page = twoPlayerGame("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1", TimeControl2.getBlitz());
        page.findViewById(R.id.subpage_pane_pin).performClick();
        idle();
        for (String title : new String[] {"Pinned subpage title", "SubpageBase title"}) {
            PuzzlePagesTest.find(page, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
            idle();
        }
        int strips = 0;
        for (int i = 0; i < activity.getMainLayout().getChildCount(); i++) {
            strips += activity.getMainLayout().getChildAt(i) instanceof PageStrip ? 1 : 0;
        }
        assertEquals(1, strips);
        assertTrue(activity.getOpenPageStrip().getParent() == activity.getMainLayout());
    }

    private static void tapMove(android.widget.TextView list, String san) {
        android.text.Spanned text = (android.text.Spanned) list.getText();
        int at = text.toString().indexOf(san);
        text.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(list);
        idle();
    }
}
