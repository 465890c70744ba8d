/*
 * Turns a SAN-like move string into one move of the position by extracting hints and filtering
 * moves against them. parseSan strips = + #, recognises castling, and otherwise walks the text
 * with pieceFromSymbol to collect the piece, origin and destination file and rank, and promotion
 * into a MoveHints whose unset fields match anything. The generated legal moves, or the candidates
 * passed in, are filtered; the result is the single match or, when the text has an 'x', the single
 * match landing on an occupied square, and otherwise null.
 */
package app.chess.board;

import java.util.ArrayList;
import java.util.List;

class SanMoveParser {
   /**
    * Colour comes from white, not from letter case: uppercase B, K, N, P, Q, R and lowercase k, n,
    * p, q, r map to pieces, while lowercase b and anything else give NONE, so b stays a file
    * letter.
    */
   private static Piece pieceFromSymbol(boolean white, char symbol) {
      Piece piece = Piece.NONE;

      if (symbol != 'B') {
         if (symbol != 'K') {
            if (symbol == 'N') {
               piece = white ? Piece.WHITE_KNIGHT : Piece.BLACK_KNIGHT;
            } else if (symbol != 'k') {
               if (symbol != 'n') {
                  switch(symbol) {
                  case 'P':
                     piece = white ? Piece.WHITE_PAWN : Piece.BLACK_PAWN;
                     break;
                  case 'Q':
                     piece = white ? Piece.WHITE_QUEEN : Piece.BLACK_QUEEN;
                     break;
                  case 'R':
                     piece = white ? Piece.WHITE_ROOK : Piece.BLACK_ROOK;
                     break;
                  default:
                     switch(symbol) {
                     case 'p':
                        piece = white ? Piece.WHITE_PAWN : Piece.BLACK_PAWN;
                        break;
                     case 'q':
                        piece = white ? Piece.WHITE_QUEEN : Piece.BLACK_QUEEN;
                        break;
                     case 'r':
                        piece = white ? Piece.WHITE_ROOK : Piece.BLACK_ROOK;
                        break;
                     }
                  }
               } else {
                  piece = white ? Piece.WHITE_KNIGHT : Piece.BLACK_KNIGHT;
               }
            } else {
               piece = white ? Piece.WHITE_KING : Piece.BLACK_KING;
            }
         } else {
            piece = white ? Piece.WHITE_KING : Piece.BLACK_KING;
         }
      } else {
         piece = white ? Piece.WHITE_BISHOP : Piece.BLACK_BISHOP;
      }

      return piece;
   }

   static Move parseSan(String san, Position position, List<Move> candidates) {
      // Removing '=' turns "e8=Q" into "e8Q", so the promotion letter is read as the last
      // character.
      String sanWithoutCheckSuffixes = san
              .replaceAll("=", "")
              .replaceAll("\\+", "")
              .replaceAll("#", "");
      boolean white = position.isWhiteToMove();
      SanMoveParser.MoveHints hints = new SanMoveParser.MoveHints();
      boolean smallCastling = false;
      boolean bigCastling = false;

      boolean captureMarker = false;
      // Castling accepts the letter O, the digit zero and lowercase o forms.
      if (sanWithoutCheckSuffixes.equals("O-O")) {
         smallCastling = true;
      } else if (!sanWithoutCheckSuffixes.equals("0-0") && !sanWithoutCheckSuffixes.equals("o-o")) {
         if (!sanWithoutCheckSuffixes.equals("O-O-O") && !sanWithoutCheckSuffixes.equals("0-0-0") && !sanWithoutCheckSuffixes.equals("o-o-o")) {
            // isCastling becomes true after an 'x' or '-'; from then on, files and ranks go to the
            // destination.
            boolean isCastling = false;

            for(int i = 0; i < sanWithoutCheckSuffixes.length(); ++i) {
               char c = sanWithoutCheckSuffixes.charAt(i);
               // Only the first character can name the moving piece, and it is then skipped.
               if (i == 0) {
                  Piece piece = pieceFromSymbol(white, c);
                  if (piece != Piece.NONE) {
                     hints.piece = piece;
                     continue;
                  }
               }

               // A final 'b' right after a digit is a bishop promotion rather than the b-file, as
               // in "e8b" from "e8=b".
               boolean bishopPromotion = c == 'b' && i > 0 && i == sanWithoutCheckSuffixes.length() - 1
                       && Character.isDigit(sanWithoutCheckSuffixes.charAt(i - 1));
               // Character codes map a..h to files 0..7; below, digits 1..8 map to ranks 0..7.
               int asFile = c - 97;
               if (asFile >= 0 && asFile < 8 && !bishopPromotion) {
                  if (!isCastling && hints.fromFile < 0) {
                     hints.fromFile = asFile;
                  } else {
                     hints.toFile = asFile;
                  }
               }

               int asRank = c - 49;
               if (asRank >= 0 && asRank < 8) {
                  if (!isCastling && hints.fromRank < 0) {
                     hints.fromRank = asRank;
                  } else {
                     hints.toRank = asRank;
                  }
               }

               if (c == 'x' || c == '-') {
                  isCastling = true;
                  if (c == 'x') {
                     captureMarker = true;
                  }
               }

               if (i == sanWithoutCheckSuffixes.length() - 1) {
                  Piece piece = pieceFromSymbol(white, bishopPromotion ? 'B' : c);
                  if (piece != Piece.NONE) {
                     hints.promotion = piece;
                  }
               }
            }

            // A single file or rank names the destination, not the origin
            if (hints.fromFile >= 0 && hints.toFile < 0) {
               hints.toFile = hints.fromFile;
               hints.fromFile = -1;
            }

            if (hints.fromRank >= 0 && hints.toRank < 0) {
               hints.toRank = hints.fromRank;
               hints.fromRank = -1;
            }

            // Without a piece letter and with any of the four coordinates missing, the mover is a
            // pawn, as in "e4" or "exd5"; a full "e2e4" keeps piece NONE and matches any piece.
            if (hints.piece == Piece.NONE && (hints.fromFile < 0 || hints.fromRank < 0 || hints.toFile < 0 || hints.toRank < 0)) {
               hints.piece = white ? Piece.WHITE_PAWN : Piece.BLACK_PAWN;
            }
         } else {
            bigCastling = true;
         }
      } else {
         smallCastling = true;
      }

      // Castling targets the mover's back rank. In Chess960 the destination is the rook file found
      // by locateRooks (the first for queenside, the second for kingside), not the king's landing
      // file.
      if (smallCastling || bigCastling) {
         hints.piece = white ? Piece.WHITE_KING : Piece.BLACK_KING;
         hints.toRank = hints.fromRank = white ? 0 : 7;
         hints.promotion = Piece.NONE;
         if (position.isChess960()) {
            int kingFile = Position.Companion.fileOf(position.getKingSquare(white));
            hints.fromFile = kingFile;
            hints.toFile = bigCastling ? position.getFirstRookFile() : position.getSecondRookFile();
         } else {
            hints.fromFile = 4;
            hints.toFile = bigCastling ? 2 : 6;
         }
      }

      // candidates lets a caller reuse a move list; otherwise legal moves are generated here.
      List<Move> moves = candidates != null ? candidates : MoveGenerator.INSTANCE.legalMoves(position);
      List<Move> matching = new ArrayList<>(2);

      // Each hint left at -1 or NONE accepts any value.
      for(int i = 0; i < moves.size(); ++i) {
         Move move = moves.get(i);
         Piece piece = position.pieceAt(move.getFrom());
         boolean matchPiece = hints.piece == Piece.NONE || hints.piece == piece;
         if (hints.fromFile >= 0 && hints.fromFile != Position.Companion.fileOf(move.getFrom())) {
            matchPiece = false;
         }

         if (hints.fromRank >= 0 && hints.fromRank != Position.Companion.rankOf(move.getFrom())) {
            matchPiece = false;
         }

         if (hints.toFile >= 0 && hints.toFile != Position.Companion.fileOf(move.getTo())) {
            matchPiece = false;
         }

         if (hints.toRank >= 0 && hints.toRank != Position.Companion.rankOf(move.getTo())) {
            matchPiece = false;
         }

         if (hints.promotion != Piece.NONE && hints.promotion != move.getPromotion()) {
            matchPiece = false;
         }

         if (matchPiece) {
            matching.add(move);
         }
      }

      if (matching.size() == 0) {
         return null;
      } else if (matching.size() == 1) {
         return matching.get(0);
      } else {
         // Several matches stay ambiguous without an 'x'; with one, the single match landing on an
         // occupied square wins, and two such matches give null. An en passant capture lands on an
         // empty square and is never picked here.
         Move result;
         if (!captureMarker) {
            result = null;
         } else {
            result = null;

            for(int i = 0; i < matching.size(); ++i) {
               Move move = matching.get(i);
               if (position.pieceAt(move.getTo()) != Piece.NONE) {
                  if (result != null) {
                     return null;
                  }

                  result = move;
               }
            }
         }

         return result;
      }
   }

   /**
    * Filter built by parseSan; -1 and NONE, as set by the constructor, mean unconstrained.
    */
   private static final class MoveHints {
      Piece piece;
      Piece promotion;
      int toRank;
      int toFile;
      int fromRank;
      int fromFile;

      MoveHints() {
         this.piece = this.promotion = Piece.NONE;
         this.toRank = this.toFile = this.fromRank = this.fromFile = -1;
      }
   }
}
