/*
 * Singleton predicate that accepts a tree node only when its value is a Position. findPreviousMove
 * passes it to findPreviousMatch to locate earlier moves.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TreeNode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AncestorMoveFilter extends Lambda<Boolean> implements Function1<TreeNode<Annotation2>, Boolean> {
   public static final AncestorMoveFilter INSTANCE = new AncestorMoveFilter();

   @Override
   public final Boolean invoke(TreeNode<Annotation2> it) {
      return it.getValue() instanceof Position;
   }

   AncestorMoveFilter() {
      super(1);
   }
}
