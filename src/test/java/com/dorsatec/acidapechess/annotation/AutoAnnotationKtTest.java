/*
 * Checks how find locates an engine score comment for a move in an annotation tree whose root
 * holds positions and comments as sibling children. A move's score is the score comment that
 * follows it before the next move, skipping plain remarks, and find gives the same answer from the
 * move node or from the comment node itself.
 */
package com.dorsatec.acidapechess.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chess.board.Annotation2;
import app.chess.board.Comment;
import app.chess.board.Move;
import app.chess.board.Position;
import com.pelnoria.apeapp.core.TreeNode;
import org.junit.Test;

public class AutoAnnotationKtTest {
    private static Position play(Position from, String san) {
        // Parses the move leniently against the position it is played from, then returns the
        // position after it.
        return from.withMove(Move.factory.parseLenient(san, from), true);
    }

    @Test
    public void engineCommentAfterAMoveIsFoundFromTheMoveAndFromItsComment() {
        TreeNode<Annotation2> root = new TreeNode<>(null);
        Position start = Position.Companion.startPosition();
        Position e4 = play(start, "e4");
        root.addChild(start);
        TreeNode<Annotation2> e4Node = root.addChild(e4);
        root.addChild(new Comment("a plain remark"));
        TreeNode<Annotation2> scoreNode = root.addChild(new Comment("12/+0.35 engine"));
        root.addChild(play(e4, "e5"));

        // From e4 find skips the plain remark and reads depth 12 and score 0.35 from the comment
        // before e5.
        assertEquals(new AutoAnnotation(12, 0.35, null), AutoAnnotationKt.find(e4Node));
        assertEquals(new AutoAnnotation(12, 0.35, null), AutoAnnotationKt.find(scoreNode));
    }

    @Test
    public void aCommentOfTheNextMoveIsNotTakenForThisOne() {
        TreeNode<Annotation2> root = new TreeNode<>(null);
        Position start = Position.Companion.startPosition();
        Position e4 = play(start, "e4");
        root.addChild(start);
        TreeNode<Annotation2> e4Node = root.addChild(e4);
        root.addChild(play(e4, "e5"));
        root.addChild(new Comment("+0.20"));

        // The comment comes after e5, so it belongs to e5 and e4 has none.
        assertNull(AutoAnnotationKt.find(e4Node));
    }
}
