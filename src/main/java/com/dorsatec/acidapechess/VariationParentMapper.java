/*
 * Stateless mapper, shared through INSTANCE, over move tree nodes.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Annotation2;

import com.dorsatec.acidapechess.core.MoveNodeFinder;
import com.pelnoria.apeapp.core.TreeNode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VariationParentMapper extends Lambda<TreeNode<Annotation2>> implements Function1<TreeNode<Annotation2>, TreeNode<Annotation2>> {
    public static final VariationParentMapper INSTANCE = new VariationParentMapper();

    VariationParentMapper() {
        super(1);
    }

    @Override
    public final TreeNode<Annotation2> invoke(TreeNode<Annotation2> treeNode) {
        // Passes the node to MoveNodeFinder.findMainLineNode and returns whatever node that finder
        // returns.
        return MoveNodeFinder.findMainLineNode(treeNode);
    }
}
