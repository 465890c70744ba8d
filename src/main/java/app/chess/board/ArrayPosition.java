/*
 * Mutable chess position kept as a 64-entry byte board plus side to move, castling rights, rook
 * files, en passant square, move counters, two clocks and cached king squares. applyMove does most
 * of the work: it charges the mover's clock, updates the half-move clock, relocates pieces
 * (castling included), then adjusts castling rights, the en passant square, the side to move and
 * the full-move number, and finally clears the cached hash. putPiece is the only writer of the
 * board and keeps the king-square fields in step with it. computeHash fills cachedHash lazily;
 * applyMove resets it, while putPiece and the setters leave it untouched.
 */
package app.chess.board;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ArrayPosition extends Position {
   /**
    * Starts at 1 and rises by one each time applyMove hands the turn back to White.
    */
   private int fullMoveNumber;
   /**
    * Bit set built from the Position.Companion right masks; the no-argument constructor sets all
    * four, and applyMove only ever clears bits.
    */
   private int castlingRights;
   /**
    * File on rank 0 of the first rook that locateRooks found, or -1 when none is known.
    */
   private int firstRookFile;
   /**
    * File of the second such rook, or -1 when fewer than two were found.
    */
   private int secondRookFile;
   private boolean whiteToMove;
   /**
    * Plies since the last capture or pawn push; applyMove resets it to 0 on either and otherwise
    * adds one.
    */
   private int halfMoveClock;
   /**
    * Square a pawn may capture onto en passant, or -1; applyMove sets it only when an enemy pawn
    * stands beside a pawn that just moved two squares.
    */
   private int enPassantSquare;
   /**
    * Remaining time per side; applyMove charges the mover's clock before the turn flips.
    */
   private int whiteClock;
   private int blackClock;
   /**
    * King squares last written by putPiece, -1 until a king is placed.
    */
   private int whiteKingSquare;
   private int blackKingSquare;
   /**
    * UNSET_HASH means not yet computed; volatile makes a value written by one thread visible to
    * others, and two threads may both compute it.
    */
   private volatile long cachedHash;
   /**
    * One byte per square holding Piece.getIndex(), indexed rank * 8 + file, which the ±1, ±8 and
    * ±16 arithmetic in applyMove and the rank-0 range 0..7 in needsRookLocation rely on.
    */
   private final byte[] pieces;
   /**
    * Sentinel for an uncomputed hash, so a position whose real hash is 0 is recomputed on every
    * computeHash call.
    */
   private static final long UNSET_HASH = 0L;
   public static final ArrayPosition.Companion companion = new ArrayPosition.Companion((DefaultConstructorMarker)null);

   @Override
   public int getFullMoveNumber() {
      return this.fullMoveNumber;
   }

   public void setFullMoveNumber(int count) {
      this.fullMoveNumber = count;
   }

   @Override
   public int getCastlingRights() {
      return this.castlingRights;
   }

   public void setCastlingRights(int castlingRights) {
      this.castlingRights = castlingRights;
   }

   @Override
   public int getFirstRookFile() {
      return this.firstRookFile;
   }

   public void setFirstRookFile(int i) {
      this.firstRookFile = i;
   }

   @Override
   public int getSecondRookFile() {
      return this.secondRookFile;
   }

   public void setSecondRookFile(int i) {
      this.secondRookFile = i;
   }

   @Override
   public boolean isWhiteToMove() {
      return this.whiteToMove;
   }

   public void setWhiteToMove(boolean whiteToMove) {
      this.whiteToMove = whiteToMove;
   }

   @Override
   public int getHalfMoveClock() {
      return this.halfMoveClock;
   }

   public void setHalfMoveClock(int count) {
      this.halfMoveClock = count;
   }

   @Override
   public int getEnPassantSquare() {
      return this.enPassantSquare;
   }

   public void setEnPassantSquare(int index) {
      this.enPassantSquare = index;
   }

   @Override
   public int getWhiteClock() {
      return this.whiteClock;
   }

   public void setWhiteClock(int i) {
      this.whiteClock = i;
   }

   @Override
   public int getBlackClock() {
      return this.blackClock;
   }

   public void setBlackClock(int i) {
      this.blackClock = i;
   }

   @Override
   public int getWhiteKingSquare() {
      return this.whiteKingSquare;
   }

   @Override
   public int getBlackKingSquare() {
      return this.blackKingSquare;
   }

   @Override
   public long computeHash() {
      // The volatile field is read once into a local so that the check and the return use the same
      // value.
      long hash = this.cachedHash;
      if (hash != UNSET_HASH) {
         return hash;
      } else {
         return this.cachedHash = ZobristHash.INSTANCE.hash(this);
      }
   }

   /**
    * Compares only the piece arrays; side to move, castling rights, en passant square, clocks and
    * counters play no part. A non-null other must be an ArrayPosition, or the cast throws
    * ClassCastException.
    */
   @Override
   public boolean equalsPosition(Position other) {
      if (other == null) {
         return false;
      } else if (other == this) {
         return true;
      } else {
         return Arrays.equals(this.pieces, ((ArrayPosition)other).pieces);
      }
   }

   /**
    * square must be 0..63, otherwise the array access throws ArrayIndexOutOfBoundsException.
    */
   @Override
   public Piece pieceAt(int square) {
      return Piece.lookup.fromIndex(this.pieces[square]);
   }

   /**
    * Linear scan of all 64 bytes against the piece's index.
    */
   @Override
   public int countPieces(Piece piece) {
      int count = 0;
      byte[] pieces = this.pieces;

      for (byte element : pieces) {
         if (element == piece.getIndex()) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Returns (piece, square) pairs for the given side in ascending square order; empty squares and
    * the other side's pieces become nulls, which filterNotNull drops.
    */
   @Override
   public List<Position.PieceSquare> piecesOf(Side side) {
      byte[] pieces = this.pieces;
      Collection<Position.PieceSquare> squares = new ArrayList<>(pieces.length);
      int i = 0;

      for (byte code : pieces) {
         // The array index is the square number.
         int square = i++;
         Piece piece = Piece.lookup.fromIndex(code);
         squares.add(piece != Piece.NONE && piece.getColor() == side ? new Position.PieceSquare(piece, square) : null);
      }

      return kotlin.collections.CollectionsKt.filterNotNull(squares);
   }

   /**
    * True when a king stands on its back rank off the e-file, or the white rooks on rank 0 are
    * not on a1 and h1: plain KQkq letters then name the rooks found by locateRooks.
    */
   public final boolean needsRookLocation() {
      int whiteKing = this.getWhiteKingSquare();
      int blackKing = this.getBlackKingSquare();
      // Square 4 is e1 and 60 is e8, so a white king on 0..7 or a black king on 56..63 anywhere
      // else counts as displaced; for example, a white king on 6 (g1) returns true.
      if (whiteKing >= 0 && whiteKing < 8 && whiteKing != 4 || blackKing >= 56 && blackKing != 60) {
         return true;
      }
      // Only files 1..6 are tested, and only while neither a1 nor h1 holds a white rook; black
      // rooks are not examined here.
      for (int x = 1; x < 7; ++x) {
         if (this.pieceAt(x, 0) == Piece.WHITE_ROOK && this.pieceAt(0, 0) != Piece.WHITE_ROOK && this.pieceAt(7, 0) != Piece.WHITE_ROOK) {
            return true;
         }
      }
      return false;
   }

   /**
    * Converts file and rank through Position.Companion.squareOf and writes via putPiece, so king
    * squares stay tracked.
    */
   public final void setPieceAt(int file, int rank, Piece piece) {
      this.putPiece(Position.Companion.squareOf(file, rank), piece);
   }

   /**
    * Scans rank 0 from file 0 to 7 for rooks of either colour. With zero or one rook, the missing
    * files get -1; a third rook makes the method return before writing either field, so their
    * earlier values remain. Example: rooks on b1 and g1 give first 1 and second 6.
    */
   public final void locateRooks() {
      int firstRook = -1;
      int secondRook = -1;

      for(int x = 0; x < 8; ++x) {
         Piece piece = this.pieceAt(x, 0);
         if (piece == Piece.WHITE_ROOK || piece == Piece.BLACK_ROOK) {
            if (firstRook == -1) {
               firstRook = x;
            } else {
               if (secondRook != -1) {
                  return;
               }

               secondRook = x;
            }
         }
      }

      this.setFirstRookFile(firstRook);
      this.setSecondRookFile(secondRook);
   }

   /**
    * Default-argument bridge: bit 2 of mask replaces castlingTime with null, so no clock is
    * charged; marker is ignored.
    */
   public static void applyMove$default(ArrayPosition position, Move move, CastlingSquares castlingTime, int mask, Object marker) {
      position.applyMove(move, (mask & 2) != 0 ? null : castlingTime);
   }

   /**
    * Mutates this position in place; the pieces on from and to are read without checks, so move
    * must fit the current board.
    */
   public final void applyMove(Move move, CastlingSquares castlingTime) {
      // Clocks are charged before the turn flips, so isWhiteToMove still names the mover. With a
      // time control, timeAtMove gets the current clock, getToSquare and the full-move number;
      // without one, getToSquare is subtracted directly, so a white clock of 300 and a getToSquare
      // of 5 give 295.
      if (castlingTime != null) {
         TimeControl2 timeControl;
         if (this.isWhiteToMove()) {
            timeControl = castlingTime.getSquare();
            this.setWhiteClock(timeControl != null ? timeControl.timeAtMove(this.getWhiteClock(), castlingTime.getToSquare(), this.getFullMoveNumber()) : this.getWhiteClock() - castlingTime.getToSquare());
         } else {
            timeControl = castlingTime.getFromSquare();
            this.setBlackClock(timeControl != null ? timeControl.timeAtMove(this.getBlackClock(), castlingTime.getToSquare(), this.getFullMoveNumber()) : this.getBlackClock() - castlingTime.getToSquare());
         }
      }

      int from = move.getFrom();
      int to = move.getTo();
      // Both pieces are read before anything moves: piece drives castling-right and pawn handling,
      // and capturedPiece drives the opponent's loss of a right.
      Piece piece = this.pieceAt(from);
      Piece capturedPiece = this.pieceAt(to);
      // isCapture and isPawnPush inspect this board, so this must run before the pieces move.
      if (!move.isCapture(this) && !move.isPawnPush(this)) {
         this.setHalfMoveClock(this.getHalfMoveClock() + 1);
      } else {
         this.setHalfMoveClock(0);
      }

      Position.Companion helpers = Position.Companion;
      // Castling stays on the mover's back rank, taken from the king's origin.
      int rank = helpers.rankOf(from);
      if (move.isQueensideCastle(this)) {
         // In Chess960 both the king and rook origins are cleared before files 2 and 3 are
         // written, which covers positions where either piece already stands on a target square.
         if (this.isChess960()) {
            this.putPiece(from, Piece.NONE);
            this.putPiece(this.queensideRookSquare(), Piece.NONE);
            this.setPieceAt(2, rank, piece.getColor().getKing());
            this.setPieceAt(3, rank, piece.getColor().getRook());
         } else {
            // Standard queenside castling moves the king from its origin to its target and the
            // rook from file 0 to file 3.
            this.putPiece(from, Piece.NONE);
            this.putPiece(to, piece);
            this.setPieceAt(0, rank, Piece.NONE);
            this.setPieceAt(3, rank, piece.getColor().getRook());
         }
      } else if (move.isKingsideCastle(this)) {
         if (this.isChess960()) {
            this.putPiece(from, Piece.NONE);
            this.putPiece(this.kingsideRookSquare(), Piece.NONE);
            this.setPieceAt(6, rank, piece.getColor().getKing());
            this.setPieceAt(5, rank, piece.getColor().getRook());
         } else {
            this.putPiece(from, Piece.NONE);
            this.putPiece(to, piece);
            this.setPieceAt(7, rank, Piece.NONE);
            this.setPieceAt(5, rank, piece.getColor().getRook());
         }
      } else {
         this.putPiece(from, Piece.NONE);
         this.putPiece(to, piece);
      }

      // The old square is kept because an en passant capture is recognised by landing on it; every
      // move clears the field, and only a qualifying double push sets it again.
      int previousEnPassant = this.getEnPassantSquare();
      this.setEnPassantSquare(-1);
      // A king move removes both of its side's rights, and a rook move removes only the right tied
      // to its origin square; both lookups run before the turn flips.
      switch(piece) {
      case WHITE_KING:
         this.setCastlingRights(this.getCastlingRights() & ~helpers.whiteCastlingRights());
         break;
      case BLACK_KING:
         this.setCastlingRights(this.getCastlingRights() & ~helpers.blackCastlingRights());
         break;
      case WHITE_ROOK:
         if (from == this.kingsideRookSquare()) {
            this.setCastlingRights(this.getCastlingRights() & ~helpers.whiteKingsideRight());
         } else if (from == this.queensideRookSquare()) {
            this.setCastlingRights(this.getCastlingRights() & ~helpers.whiteQueensideRight());
         }
         break;
      case BLACK_ROOK:
         if (from == this.kingsideRookSquare()) {
            this.setCastlingRights(this.getCastlingRights() & ~helpers.blackKingsideRight());
         } else if (from == this.queensideRookSquare()) {
            this.setCastlingRights(this.getCastlingRights() & ~helpers.blackQueensideRight());
         }
         break;
      case WHITE_PAWN:
      case BLACK_PAWN:
         if (piece.isWhite()) {
            // A white double push spans 16 indices, for example e2 (12) to e4 (28); with a black
            // pawn on 27 or 29, the en passant square becomes 20. The file checks stop to-1 and
            // to+1 from wrapping onto another rank.
            if (to - from == 16) {
               // En passant square is only set when an enemy pawn can take
               int file = helpers.fileOf(to);
               if (file > 0 && this.pieceAt(to - 1) == Piece.BLACK_PAWN || file < 7 && this.pieceAt(to + 1) == Piece.BLACK_PAWN) {
                  this.setEnPassantSquare(from + 8);
               }
            } else if (to == previousEnPassant) {
               this.putPiece(to - 8, Piece.NONE);
            }
         } else if (to - from == -16) {
            int file = helpers.fileOf(to);
            if (file > 0 && this.pieceAt(to - 1) == Piece.WHITE_PAWN || file < 7 && this.pieceAt(to + 1) == Piece.WHITE_PAWN) {
               this.setEnPassantSquare(from - 8);
            }
         } else if (to == previousEnPassant) {
            this.putPiece(to + 8, Piece.NONE);
         }

         // On the colour's promotion rank, the pawn is replaced by move.getPromotion().
         if (move.getToRank() == piece.getColor().getPromotionRank()) {
            this.putPiece(to, move.getPromotion());
         }
         break;
      default:
         break;
      }

      // A captured rook takes its castling right with it
      switch(capturedPiece) {
      // The rook squares are looked up with true for a white rook and false for a black one. A
      // pawn taken en passant never reaches this switch, because capturedPiece was read from the
      // empty landing square.
      case WHITE_ROOK:
         if (to == this.kingsideRookSquare(true)) {
            this.setCastlingRights(this.getCastlingRights() & ~helpers.whiteKingsideRight());
         } else if (to == this.queensideRookSquare(true)) {
            this.setCastlingRights(this.getCastlingRights() & ~helpers.whiteQueensideRight());
         }
         break;
      case BLACK_ROOK:
         if (to == this.kingsideRookSquare(false)) {
            this.setCastlingRights(this.getCastlingRights() & ~helpers.blackKingsideRight());
         } else if (to == this.queensideRookSquare(false)) {
            this.setCastlingRights(this.getCastlingRights() & ~helpers.blackQueensideRight());
         }
         break;
      default:
         break;
      }

      // The full-move number rises only after Black's move; for example, 1 becomes 2 once Black
      // has replied.
      this.setWhiteToMove(!this.isWhiteToMove());
      if (this.isWhiteToMove()) {
         this.setFullMoveNumber(this.getFullMoveNumber() + 1);
      }

      // The board and state have changed, so the next computeHash recomputes.
      this.cachedHash = UNSET_HASH;
   }

   /**
    * Placing a king records its square; overwriting a king with another piece or NONE leaves the
    * stored king square as it was.
    */
   public final void putPiece(int square, Piece piece) {
      this.pieces[square] = (byte)piece.getIndex();
      switch(piece) {
      case WHITE_KING:
         this.whiteKingSquare = square;
         break;
      case BLACK_KING:
         this.blackKingSquare = square;
         break;
      default:
         break;
      }

   }

   /**
    * Empty board, White to move, move 1, all four castling rights, no en passant square, rook
    * files and king squares at -1, clocks at 0.
    */
   public ArrayPosition() {
      this.setFullMoveNumber(1);
      Position.Companion helpers = Position.Companion;
      int rights = helpers.whiteKingsideRight() | helpers.whiteQueensideRight() | helpers.blackKingsideRight();
      this.setCastlingRights(helpers.blackQueensideRight() | rights);
      this.setFirstRookFile(-1);
      this.setSecondRookFile(-1);
      this.setWhiteToMove(true);
      this.setHalfMoveClock(0);
      this.setEnPassantSquare(-1);
      this.setWhiteClock(0);
      this.setBlackClock(0);
      this.whiteKingSquare = -1;
      this.blackKingSquare = -1;
      this.cachedHash = UNSET_HASH;
      this.pieces = new byte[64];
   }

   /**
    * other must be an ArrayPosition, as the casts require. The hash comes from other, which
    * computes and caches it there if needed, and the board is cloned, so later putPiece calls on
    * either position leave the other's array alone.
    */
   public ArrayPosition(Position other) {
      this.setFullMoveNumber(other.getFullMoveNumber());
      this.setCastlingRights(other.getCastlingRights());
      this.setFirstRookFile(other.getFirstRookFile());
      this.setSecondRookFile(other.getSecondRookFile());
      this.setWhiteToMove(other.isWhiteToMove());
      this.setHalfMoveClock(other.getHalfMoveClock());
      this.setEnPassantSquare(other.getEnPassantSquare());
      this.setWhiteClock(other.getWhiteClock());
      this.setBlackClock(other.getBlackClock());
      this.whiteKingSquare = other.getWhiteKingSquare();
      this.blackKingSquare = other.getBlackKingSquare();
      this.cachedHash = ((ArrayPosition)other).computeHash();
      this.pieces = (byte[])((ArrayPosition)other).pieces.clone();
   }

   /**
    * Holds no members; the marker constructor only delegates to the private one.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
