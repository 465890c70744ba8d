/*
 * Exercises the main menu's game and position commands on a page after 1.e4 e5. Each test opens a
 * section and one of its commands through menu(), which takes string resource ids. It then checks
 * the clipboard, the active page, or files in the app's directories. The clipboard works both
 * ways: copy commands write it, and paste tests set it before using the menu. The main looper is
 * idled after each UI step so that a command's posted work is finished before the assertions.
 */
package com.dorsatec.acidapechess.gameactions.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.chess.board.Annotation2;
import app.chess.board.FenWriter;
import app.chess.board.GameOutcome;
import app.chess.board.Move;
import app.chess.board.PgnParser;
import app.chess.board.Piece;
import app.chess.board.Position;
import app.chess.board.Termination;

import com.dorsatec.acidapechess.FileLocations;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.GamePageMovesTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.pages.PositionEditor;
import com.pelnoria.apeapp.core.TreeNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main menu's game and position commands: FEN and PGN to the clipboard, pasted back, exported, saved. */
@RunWith(RobolectricTestRunner.class)
public class GameCommandsTest {
    /**
     * Set by start(); the menu, clipboard and active page are all reached through it.
     */
    private StandaloneAacActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main page after 1.e4 e5. */
    private GamePage start() throws Exception {
        activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        idle();
        GamePage page = (GamePage) activity.getActivePage();
        // Each move is parsed against the game's current node, which the previous move has
        // advanced, so e2e4 must come before e7e5.
        for (String uci : new String[] {"e2e4", "e7e5"}) {
            Game game = page.getGame();
            game.makeMove(Move.factory.parse(uci, game.getCurrentNode()), false);
        }
        idle();
        return page;
    }

    /** Main menu, a section (by its title's string id), then one of its commands. */
    private void menu(int section, int command) {
        // The section label is clicked first and then the command label, each looked up by its
        // resolved string.
        activity.showMainMenu();
        idle();
        GamePageMovesTest.menuClick(activity, activity.getString(section));
        GamePageMovesTest.menuClick(activity, activity.getString(command));
    }

    private String clipboard() {
        return activity.getApp().getClipboard().getText();
    }

    private void setClipboard(String text) {
        // The first argument is the clip's label; the tests read back only the text.
        activity.getApp().getClipboard().setText("test", text);
    }

    @Test
    public void copyPositionPutsTheFenOnTheClipboard() throws Exception {
        GamePage page = start();
        menu(2131624240, 2131624076);
        // The expected FEN is written from the same page's position, so this checks that the copy
        // reaches the clipboard, not the FEN format itself.
        assertEquals(FenWriter.toFen(page.getCurrentPosition()), clipboard());
    }

    @Test
    public void pastedValidFenOpensAGame() throws Exception {
        GamePage main = start();
        // The FEN has spaces before and after it; the test expects a game to open anyway, with a
        // lone white rook on a1.
        setClipboard("  4k3/8/8/8/8/8/8/R3K3 w Q - 0 1 ");
        menu(2131624240, 2131624200);
        GamePage page = (GamePage) activity.getActivePage();
        // A new page replaces the main one; the main game is not overwritten.
        assertNotSame(main, page);
        assertEquals(Piece.WHITE_ROOK, page.getCurrentPosition().pieceAt(Position.Companion.parseSquare("a1")));
    }

    /** A FEN that reads but is illegal (no black king) opens the position editor to mend it. */
    @Test
    public void pastedIllegalFenOpensTheEditor() throws Exception {
        start();
        // This FEN has only a white king: it reads, but the position is illegal, so the paste
        // leads to the editor instead of a game.
        setClipboard("8/8/8/8/8/8/8/4K3 w - - 0 1");
        menu(2131624240, 2131624200);
        assertTrue(activity.getActivePage() instanceof PositionEditor);
    }

    @Test
    public void copyGamePutsThePgnOnTheClipboard() throws Exception {
        start();
        menu(2131624125, 2131624077);
        String pgn = clipboard();
        assertTrue(pgn, pgn.startsWith("[Event "));
        // The movetext of 1.e4 e5 ends with * for an unfinished game and stands on its own line.
        assertTrue(pgn, pgn.contains("\n1. e4 e5 *\n"));
    }

    /** A move's annotation, set in the move list, is copied as a suffix that the app's PGN parser reads back. */
    @Test
    public void copiedAnnotationParsesBack() throws Exception {
        GamePage page = start();
        com.dorsatec.acidapechess.MoveListPage moveList = page.getSubpagePane().getMoveList();
        // Clicks the first item on the move list's toolbar, then a view found by its resource id,
        // which together bring up the annotation dialog searched below.
        com.pelnoria.apeapp.android.ui.ComponentViewKt.getView(moveList.getToolbar().getChildren().get(0)).performClick();
        idle();
        page.findViewById(2131230871).performClick();
        idle();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The match may be a label inside a button, so the search climbs to the first clickable
        // parent.
        View button = GamePageMovesTest.find(dialog, "DUBIOUS MOVE").get(0);
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
        idle();
        menu(2131624125, 2131624077);
        String pgn = clipboard();
        assertTrue(pgn, pgn.contains("\n1. e4 e5?! *\n"));
        // A fresh tree, with a null root and the start position as its first child, receives the
        // parsed moves.
        TreeNode<Annotation2> root = new TreeNode<>(null);
        root.addChild(Position.Companion.startPosition());
        // Starting at the first blank line skips the tag section, so only the movetext is parsed.
        new PgnParser("clipboard", pgn.substring(pgn.indexOf("\n\n")), root, GameOutcome.UNFINISHED, Termination.UNKNOWN).parse();
        // The parsed ?! is expected at the root's child index 3, and its text form must be exactly
        // ?!.
        assertEquals("?!", root.getChild(3).getValue().toString());
    }

    /** Export writes the game to its own file in the app's games folder and offers it to other apps. */
    @Test
    public void exportWritesAFileAndSharesIt() throws Exception {
        start();
        menu(2131624125, 2131624294);
        FileLocations locations = AppAccessorsKt.getAppState(activity.getApp());
        // With no player names set, the exported file is named _ - _.pgn in the games folder.
        File file = new File(locations.getAppGamesDir(), "_ - _.pgn");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("1. e4 e5 *"));
        // The share goes out as a chooser; the actual send intent sits inside it under
        // EXTRA_INTENT and carries the PGN MIME type.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/x-chess-pgn", sent.getType());
    }

    /** Save analysis appends to the saved games' PGN file: two saves, two games. */
    @Test
    public void saveAnalysisAppendsToMyGames() throws Exception {
        start();
        menu(2131624125, 2131624293);
        menu(2131624125, 2131624293);
        File file = AppAccessorsKt.getAppState(activity.getApp()).getMyGamesFile();
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // A limit of -1 keeps trailing empty parts, so the number of pieces minus one counts the
        // tag sections; two games give three pieces.
        assertEquals(2, text.split("\\[Event ", -1).length - 1);
    }
}
