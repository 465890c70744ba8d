/*
 * Singleton predicate that accepts nodes whose value is a Position. findPrecedingMove hands it to
 * findPrecedingMatch to find an earlier move among siblings.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TreeNode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PrecedingMoveFilter extends Lambda<Boolean> implements Function1<TreeNode<Annotation2>, Boolean> {
   public static final PrecedingMoveFilter INSTANCE = new PrecedingMoveFilter();

   @Override
   public final Boolean invoke(TreeNode<Annotation2> it) {
      return it.getValue() instanceof Position;
   }

   PrecedingMoveFilter() {
      super(1);
   }
}
