package app.chess.board;

/**
 * In applyMove, square adjusts white's field and fromSquare adjusts black's. toSquare is the
 * amount passed to them or subtracted.
 */
public final class CastlingSquares {
   private final TimeControl square;
   private final TimeControl fromSquare;
   private final int toSquare;

   public final TimeControl getSquare() {
      return this.square;
   }

   public final TimeControl getFromSquare() {
      return this.fromSquare;
   }

   public final int getToSquare() {
      return this.toSquare;
   }

   public CastlingSquares(int toSquare, TimeControl square, TimeControl fromSquare) {
      this.toSquare = toSquare;
      this.square = square;
      this.fromSquare = fromSquare;
   }
}
