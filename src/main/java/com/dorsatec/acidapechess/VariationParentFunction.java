/*
 * Singleton function handed to GameTreeKt.hasAlternative by MoveListPage's variation-down check;
 * it maps each node to whatever MoveNodeFinder.findMainLineNode returns for that node.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Annotation2;

import com.pelnoria.apeapp.core.TreeNode;
import com.dorsatec.acidapechess.core.MoveNodeFinder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VariationParentFunction extends Lambda<TreeNode<Annotation2>> implements Function1<TreeNode<Annotation2>, TreeNode<Annotation2>> {
    public static final VariationParentFunction INSTANCE;

    @Override
    public final TreeNode<Annotation2> invoke(TreeNode<Annotation2> node) {
        return MoveNodeFinder.findMainLineNode(node);
    }

    VariationParentFunction() {
        super(1);
    }

    static {
        INSTANCE = new VariationParentFunction();
    }
}
