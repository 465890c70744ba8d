/*
 * Finds the engine evaluation attached to a move in a game tree. Starting after the move nearest
 * to the given node, it walks the following siblings and returns the first comment that
 * AutoAnnotation.parse accepts.
 */
package com.dorsatec.acidapechess.annotation;

import com.pelnoria.apeapp.core.TreeNode;

import app.chess.board.Annotation2;
import app.chess.board.Comment;
import app.chess.board.GameTreeKt;
import app.chess.board.Position;

public final class AutoAnnotationKt {
    // Searches the comments after the nearest move until the next position.
    public static final AutoAnnotation find(TreeNode<Annotation2> node) {
        TreeNode<Annotation2> move = GameTreeKt.findNearestMove(node);
        if (move == null) {
            return null;
        }
        for (TreeNode current = move.getNextSibling(); current != null; current = current.getNextSibling()) {
            Object value = current.getValue();
            Comment comment;
            if (value instanceof Comment) {
                comment = (Comment) value;
            } else {
                comment = null;
            }
            if (comment != null) {
                String text = comment.getText();
                if (text != null) {
                    AutoAnnotation annotation = AutoAnnotation.Companion.parse(text);
                    if (annotation != null) {
                        return annotation;
                    }
                }
            }
            // Reaching a Position sibling ends the search with null, so comments beyond it are
            // never read; running out of siblings also yields null.
            if (current.getValue() instanceof Position) {
                return null;
            }
        }
        return null;
    }
}
