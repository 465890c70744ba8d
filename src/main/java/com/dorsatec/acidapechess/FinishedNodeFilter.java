/*
 * Stateless tree-node test used as a shared INSTANCE.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Annotation2;
import app.chess.board.Comment;
import app.chess.board.Position;

import com.pelnoria.apeapp.core.TreeNode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FinishedNodeFilter extends Lambda<Boolean> implements Function1<TreeNode<Annotation2>, Boolean> {
    public static final FinishedNodeFilter INSTANCE = new FinishedNodeFilter();

    FinishedNodeFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(TreeNode<Annotation2> treeNode) {
        // True when the node's value is a Position or a Comment, and false for any other
        // Annotation2 value; getValue is called once for each instanceof check.
        return Boolean.valueOf((treeNode.getValue() instanceof Position) || (treeNode.getValue() instanceof Comment));
    }
}
