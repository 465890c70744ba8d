/*
 * Parses PGN movetext into a TreeNode of Annotation2 under a root whose first child is the start
 * position. It then checks the moves, comments, clock values, variations and result read, and the
 * messages of parse errors.
 */
package app.chess.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelnoria.apeapp.core.TreeNode;
import org.junit.Test;

public class PgnParserTest {
    /**
     * The start position goes in before parsing. The file name given to PgnParser is what error
     * messages begin with.
     */
    private static TreeNode<Annotation2> parse(String movetext) throws PgnParseException {
        TreeNode<Annotation2> root = new TreeNode<>(null);
        root.addChild(Position.Companion.startPosition());
        new PgnParser("test.pgn", movetext, root, GameOutcome.UNFINISHED, Termination.UNKNOWN).parse();
        return root;
    }

    @Test
    public void parsesMovesVariationsAndComments() throws PgnParseException {
        TreeNode<Annotation2> root = parse("1. e4 {[%clk 0:05:00] best by test} e5 $1 2. Nf3 (2. f4 exf4) 2... Nc6!? 1-0");
        // getChildMoves includes the start position, so subtracting one leaves the four moves e4,
        // e5, Nf3 and Nc6.
        assertEquals(4, GameTreeKt.getChildMoves(root).size() - 1);
        Position afterE4 = GameTreeKt.getChildMoves(root).get(1);
        // The %clk value 0:05:00 is five minutes, read as 300000 milliseconds.
        assertEquals(300000, afterE4.getWhiteClock());
        // Root children follow the text: index 1 is e4, index 2 its comment with the leading space
        // kept, index 3 e5 and index 4 the $1 after it.
        assertEquals(" best by test", ((Comment) root.getChild(2).getValue()).getText());
        assertEquals("$1", ((Comment) root.getChild(4).getValue()).getText());
        assertEquals("!?", ((MoveAnnotation) root.getChild(7).getValue()).getText());
        // The variation hangs under the move it replaces: 2. f4 exf4.
        TreeNode<Annotation2> variation = root.getChild(5).getChild(0);
        assertEquals(2, GameTreeKt.getChildMoves(variation).size());
        // The result token 1-0 gives WHITE_WINS, recorded with RESIGN as the termination.
        assertEquals(new GameResult(GameOutcome.WHITE_WINS, Termination.RESIGN), GameTreeKt.findLastInfo(root));
    }

    @Test
    public void stopsAtTheNextGameOfACrlfFile() throws PgnParseException {
        TreeNode<Annotation2> root = parse("1. e4 e5 1-0\r\n\r\n[Event \"Next\"]\r\n[Site \"?\"]\r\n\r\n1. d4 *\r\n");
        // Only the first game's two moves are read, because parsing stops at the next game's tag
        // section.
        assertEquals(2, GameTreeKt.getChildMoves(root).size() - 1);
    }

    @Test
    public void deletingAMoveWhoseVariationHoldsOnlyACommentPromotesIt() throws PgnParseException {
        TreeNode<Annotation2> root = parse("1. e4 e5 ({only a comment})");
        // Index 2 is e5 here. Deleting it leaves only the start and e4 as moves, and the variation
        // adds no move in its place.
        GameTreeKt.removeFollowingNode(root.getChild(2), node -> node);
        assertEquals(2, GameTreeKt.getChildMoves(root).size());
    }

    @Test
    public void reportsBrokenPgn() {
        try {
            parse("1. e4 e5\n2. Ke3");
            fail();
        } catch (PgnParseException e) {
            assertEquals("test.pgn:2: invalid move \"2. Ke3\"", e.getMessage());
        }
        try {
            // A closing parenthesis with no opening one is rejected.
            parse("1. e4 e5 )");
            fail();
        } catch (PgnParseException e) {
            assertTrue(e.getMessage().endsWith("unbalanced variation"));
        }
    }
}
