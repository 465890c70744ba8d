/*
 * Singleton predicate that accepts nodes whose value is a Position. findNextSiblingMove uses it to
 * pick the first later sibling that is a move.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TreeNode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NextMoveFilter extends Lambda<Boolean> implements Function1<TreeNode<Annotation2>, Boolean> {
   public static final NextMoveFilter INSTANCE = new NextMoveFilter();

   @Override
   public final Boolean invoke(TreeNode<Annotation2> it) {
      return it.getValue() instanceof Position;
   }

   NextMoveFilter() {
      super(1);
   }
}
