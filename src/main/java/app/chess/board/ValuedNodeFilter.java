/*
 * Singleton predicate that accepts any node with a non-null value. deleteComment uses it to find
 * the earlier valued node that takes over the comment's children.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TreeNode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ValuedNodeFilter extends Lambda<Boolean> implements Function1<TreeNode<Annotation2>, Boolean> {
   public static final ValuedNodeFilter INSTANCE = new ValuedNodeFilter();

   @Override
   public final Boolean invoke(TreeNode<Annotation2> it) {
      return it.getValue() != null;
   }

   ValuedNodeFilter() {
      super(1);
   }
}
