/*
 * Immutable holder that ArrayPosition.applyMove reads before a move: getSquare serves White's
 * clock, getFromSquare serves Black's, and getToSquare is the amount passed to or subtracted from
 * that clock.
 */
package app.chess.board;

public final class CastlingSquares {
   private final TimeControl2 square;
   private final TimeControl2 fromSquare;
   private final int toSquare;

   public final TimeControl2 getSquare() {
      return this.square;
   }

   public final TimeControl2 getFromSquare() {
      return this.fromSquare;
   }

   public final int getToSquare() {
      return this.toSquare;
   }

   public CastlingSquares(int toSquare, TimeControl2 square, TimeControl2 fromSquare) {
      this.toSquare = toSquare;
      this.square = square;
      this.fromSquare = fromSquare;
   }
}
