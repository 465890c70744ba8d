/*
 * Null-aware move equality: two nulls match, otherwise equalsIgnorePromotion decides.
 */
package app.chess.board;

public final class MoveEquality {
   public static final boolean equalsMove(Move move, Object other) {
      return move == null ? other == null : (other != null && move.equalsIgnorePromotion(other));
   }
}
