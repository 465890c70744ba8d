package com.dorsatec.acidapechess.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.chess.board.Annotation2;
import app.chess.board.Comment;
import app.chess.board.MoveAnnotation;
import app.chess.board.Position;
import com.pelnoria.apeapp.core.TreeNode;

import org.junit.Test;

public class MoveNodeFinderTest {
    /** The node after a move is reached past its move annotation and its engine score comments. */
    @Test
    public void skipsMoveAnnotationsThenScoreComments() {
        TreeNode<Annotation2> root = new TreeNode<>(null);
        TreeNode<Annotation2> move = root.addChild(start());
        root.addChild(new MoveAnnotation("!"));
        TreeNode<Annotation2> score = root.addChild(new Comment("44/+13.47 Nh4"));
        root.addChild(new Comment("a plain remark"));
        assertSame(score, MoveNodeFinder.findMainLineNode(move));
    }

    /** A plain comment stops the walk; a null node gives null. */
    @Test
    public void stopsAtPlainCommentAndNullGivesNull() {
        TreeNode<Annotation2> root = new TreeNode<>(null);
        TreeNode<Annotation2> move = root.addChild(start());
        root.addChild(new Comment("well played"));
        root.addChild(new Comment("+0.50"));
        assertSame(move, MoveNodeFinder.findMainLineNode(move));
        assertNull(MoveNodeFinder.findMainLineNode(null));
    }

    private static Position start() {
        return Position.Companion.startPosition();
    }
}
