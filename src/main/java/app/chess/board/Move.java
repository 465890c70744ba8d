/*
 * Represents a chess move as a from square, a to square and a promotion piece, and converts it to
 * and from text. The classification checks (isCapture, isEnPassant, the castling tests) read the
 * Position passed in, so a move only has meaning relative to the position it is played from. toSan
 * combines those checks with MoveGenerator's legal move list. MoveFactory parses coordinate and
 * castling text and sends the result through resolveCastling.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.WrappedException;
import java.util.Arrays;
import java.util.Locale;

public final class Move {

    public static final MoveFactory factory = new MoveFactory();
    private static final kotlin.text.Regex annotationPattern = new kotlin.text.Regex("[?!=]+");

    /**
     * All three fields can be changed through setters, so changing a move held in a hashed
     * collection changes its hash.
     */
    private int from;
    private int to;
    private Piece promotion;

    public Move(int from, int to, Piece promotion) {

        this.from = from;
        this.to = to;
        this.promotion = promotion;

    }

    public final void setFrom(int n) {
        this.from = n;
    }

    public final void setTo(int n) {
        this.to = n;
    }

    public final void setPromotion(Piece piece) {
        this.promotion = piece;
    }
    public final int getTo() {
        return to;
    }

    /**
     * Requires the exact Move class and equal from, to and promotion. Promotion is compared by
     * reference, so e7e8 with Piece.NONE differs from e7e8 with a queen.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(o != null ? o.getClass() : null, Move.class)) return false;

        Move other = (Move) o;

        if (from != other.from) {
            return false;
        }
        if (to != other.to) {
            return false;
        }
        if (promotion != other.promotion) return false;

        return true;

    }

    /**
     * Like equals but ignores promotion, so e7e8 and e7e8q match.
     */
    public final boolean equalsIgnorePromotion(Object o) {

        if (this == o) return true;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(o != null ? o.getClass() : null, Move.class)) return false;

        Move other = (Move) o;

        if (from != other.from) {
            return false;
        }
        if (to != other.to) {
            return false;
        }

        return true;

    }

    @Override
    public int hashCode() {

        int result = from;
        result = (31 * result) + to;
        result = (31 * result) + promotion.hashCode();

        return result;

    }

    public final int getToFile() {
        return Position.Companion.fileOf(to);
    }

    public final int getToRank() {
        return Position.Companion.rankOf(to);
    }

    public final Piece getPromotion() {
        return promotion;
    }

    public final int getFrom() {
        return from;
    }

    public final int getFromFile() {
        return Position.Companion.fileOf(from);
    }

    public final int getFromRank() {
        return Position.Companion.rankOf(from);
    }

    /**
     * True only when the target square holds a piece of the other colour. En passant lands on an
     * empty square, so it returns false here.
     */
    public final boolean isCapture(Position pos) {

        Piece piece = pos.pieceAt(from);
        Piece target = pos.pieceAt(to);

        return (
            target != Piece.NONE &&
                (piece.getColor() != target.getColor())
        );

    }

    public final boolean isEnPassant(Position pos) {

        Piece piece = pos.pieceAt(from);

        if (!piece.isPawn())
            return false;

        // A pawn moving diagonally onto an empty square can only be capturing en passant.
        return getFromFile() != getToFile() && pos.pieceAt(to) == Piece.NONE;

    }

    /**
     * Accepts two encodings. In Chess960 the king must move onto its side's kingside rook square,
     * and that side's rook must stand there. Otherwise the king must go from file 4 to file 6.
     * Both encodings require the side to move's king on its back rank.
     */
    public final boolean isKingsideCastle(Position pos) {

        Piece piece = pos.pieceAt(from);

        if (piece != pos.getSideToMove().getKing())
            return false;

        if (getFromRank() != pos.getSideToMove().getBackRank())
            return false;

        if (pos.isChess960())
            return to == pos.kingsideRookSquare() && pos.pieceAt(to) == pos.getSideToMove().getRook();
        else
            return getFromFile() == 4 && getToFile() == 6;

    }

    /**
     * Regenerates every legal move and relies on equals, so a promotion move is found only if it
     * carries the same promotion piece.
     */
    public final boolean isLegal(Position pos) {
        return MoveGenerator.INSTANCE.legalMoves(pos).contains(this);
    }

    public final boolean isPawnPush(Position pos) {

        Piece piece = pos.pieceAt(from);

        return (
            piece.isPawn() &&
                getFromFile() == getToFile()
        );

    }

    /**
     * Mirrors isKingsideCastle, using the queenside rook square in Chess960 or files 4 to 2
     * otherwise.
     */
    public final boolean isQueensideCastle(Position pos) {

        Piece piece = pos.pieceAt(from);

        if (piece != pos.getSideToMove().getKing())
            return false;

        if (getFromRank() != pos.getSideToMove().getBackRank())
            return false;

        if (pos.isChess960())
            return to == pos.queensideRookSquare() && pos.pieceAt(to) == pos.getSideToMove().getRook();
        else
            return getFromFile() == 4 && getToFile() == 2;

    }

    /**
     * Castling is tested first because a Chess960 castle lands on the side's own rook and would
     * otherwise be formatted as a king move. No check or mate suffix is added.
     */
    public final String toSan(Position pos) {

        if (isKingsideCastle(pos))
            return "O-O";

        if (isQueensideCastle(pos))
            return "O-O-O";

        char fromFileChar = Position.Companion.fileChar(from);

        // Promotions are formatted without reading the board. Staying on the file gives e.g. e8=Q,
        // and a file change gives e.g. exd8=Q. The symbol is uppercased for either colour.
        if (promotion != Piece.NONE) {
            if (getFromFile() == getToFile()) {
                kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;

                String s = String.format("%s=%c", Arrays.copyOf(new Object[]{Position.Companion.squareName(to), Character.valueOf(Character.toUpperCase(promotion.getSymbol()))}, 2));
                return s;
            } else {
                kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;

                String s = String.format("%cx%s=%c", Arrays.copyOf(new Object[]{Character.valueOf(fromFileChar), Position.Companion.squareName(to), Character.valueOf(Character.toUpperCase(promotion.getSymbol()))}, 3));
                return s;
            }
        }

        Piece piece = pos.pieceAt(from);

        // Pawn captures, en passant included, are detected by the file change rather than by
        // isCapture, so a pawn moving diagonally onto an empty square still prints with x.
        if (piece.isPawn()) {
            if (getFromFile() == getToFile())
                return Position.Companion.squareName(to);
            else {
                kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;

                String s = String.format("%cx%s", Arrays.copyOf(new Object[]{Character.valueOf(fromFileChar), Position.Companion.squareName(to)}, 2));
                return s;
            }
        }

        // Piece moves get the disambiguation prefix, and x only when the target is occupied, e.g.
        // Nbd2 or Rxe7.
        String disambiguation = disambiguate(pos);

        if (pos.pieceAt(to) == Piece.NONE) {
            kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;

            String s = String.format("%c%s%s", Arrays.copyOf(new Object[]{Character.valueOf(Character.toUpperCase(piece.getSymbol())), disambiguation, Position.Companion.squareName(to)}, 3));
            return s;
        } else {
            kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;

            String s = String.format("%c%sx%s", Arrays.copyOf(new Object[]{Character.valueOf(Character.toUpperCase(piece.getSymbol())), disambiguation, Position.Companion.squareName(to)}, 3));
            return s;
        }

    }

    /**
     * Castles print as O-O or O-O-O, so a Chess960 king-onto-rook move reads like a standard
     * castle. All other moves use coordinates.
     */
    public final String toNotation(Position pos) {

        if (isKingsideCastle(pos))
            return "O-O";

        if (isQueensideCastle(pos))
            return "O-O-O";

        return toCoordinates();

    }

    /**
     * From square, to square and a lowercase promotion letter, e.g. e7e8q. This is the form that
     * parseOrNull reads back.
     */
    public final String toCoordinates() {

        String promotionString = promotion == Piece.NONE ?
            "" :
            String.valueOf(Character.toLowerCase(promotion.getSymbol()));

        return Position.Companion.squareName(from) + Position.Companion.squareName(to) + promotionString;

    }

    @Override
    public String toString() {
        return toCoordinates();
    }

    /**
     * Counts legal moves by the identical Piece value (so the same colour) landing on the same
     * target, this move included. fileCount and rankCount count those sharing this move's
     * from-file or from-rank.
     */
    private String disambiguate(Position pos) {

        int count = 0;
        int fileCount = 0;
        int rankCount = 0;

        for (Move move : MoveGenerator.INSTANCE.legalMoves(pos)) {

            if (pos.pieceAt(move.from) == pos.pieceAt(from) && move.to == to) {

                count++;

                if (move.getFromFile() == getFromFile())
                    fileCount++;

                if (move.getFromRank() == getFromRank())
                    rankCount++;

            }

        }

        // Knights on b1 and f1 both reaching d2 give count 2 and fileCount 1, so the file letter
        // is returned. Rooks on a1 and a5 reaching a3 give fileCount 2 and rankCount 1, so the
        // rank is returned. File and rank are combined only when both are shared.
        if (count < 2)
            return "";
        else if (fileCount < 2) {

            kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;

            String s = String.format(Locale.ROOT, "%c", Arrays.copyOf(new Object[]{Character.valueOf(Position.Companion.fileChar(from))}, 1));
            return s;

        } else if (rankCount < 2) {

            kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;

            String s = String.format(Locale.ROOT, "%d", Arrays.copyOf(new Object[]{Integer.valueOf(Position.Companion.rankNumber(from))}, 1));
            return s;

        } else {

            kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;

            Locale locale = Locale.ROOT;
            Object[] os = new Object[2];
            os[0] = Character.valueOf(Position.Companion.fileChar(from));
            os[1] = Position.Companion.rankNumber(from);

            String s = String.format(locale, "%c%d", Arrays.copyOf(os, 2));
            return s;
        }

    }

    public static final class MoveFactory {

        private MoveFactory() {
        }

        /**
         * Builds the castle in the encoding isKingsideCastle accepts. In Chess960 that is king
         * square to kingside rook square; otherwise it is files 4 to 6 on the side to move's back
         * rank.
         */
        public final Move kingsideMove(Position pos) {

            if (pos.isChess960())
                return new Move(pos.getKingSquare(), pos.kingsideRookSquare(), Piece.NONE);
            else {

                int rank = pos.getSideToMove().getBackRank();

                return new Move(Position.Companion.squareOf(4, rank), Position.Companion.squareOf(6, rank), Piece.NONE);

            }

        }

        /**
         * Queenside counterpart, ending on the queenside rook square or on file 2.
         */
        public final Move queensideMove(Position pos) {

            if (pos.isChess960())
                return new Move(pos.getKingSquare(), pos.queensideRookSquare(), Piece.NONE);
            else {

                int rank = pos.getSideToMove().getBackRank();

                return new Move(Position.Companion.squareOf(4, rank), Position.Companion.squareOf(2, rank), Piece.NONE);

            }

        }

        /**
         * Kotlin Regex.matches needs the whole string to match annotationPattern. So this is true
         * only for text made entirely of ?, ! and =, such as !?, and false for empty text.
         */
        public final boolean isValid(String moveText) {
            return getAnnotationPattern().matches(moveText);
        }

        /**
         * Parses a UCI coordinate move (for example e2e4) against the given position.
         *
         * @throws WrappedException when the text is not a valid coordinate move.
         */
        public final Move parse(String moveText, Position pos) throws WrappedException {

            Move move = parseOrNull(moveText, pos);

            if (move == null)
                throw new WrappedException("invalid move \"" + moveText + "\"", null, 2, null);

            return move;

        }

        public final Move parseLenient(String moveText, Position position) {
            return SanMoveParser.parseSan(moveText, position, null);
        }

        /**
         * Returns null instead of throwing. Only syntax and square names are checked here;
         * legality is left to isLegal.
         */
        public final Move parseOrNull(String moveText, Position pos) {

            // Castling spellings with letter O or digit zero are handled before the length check,
            // since they are not coordinate strings.
            switch (moveText) {

                case "O-O":
                case "0-0":
                    return kingsideMove(pos);

                case "O-O-O":
                case "0-0-0":
                    return queensideMove(pos);

            }

            // Four characters (e2e4), or five with a promotion letter (e7e8q); a -1 from
            // parseSquare rejects the text.
            if (moveText.length() != 4 && moveText.length() != 5)
                return null;

            int from = Position.Companion.parseSquare(moveText.substring(0, 2));

            if (from == -1)
                return null;

            int to = Position.Companion.parseSquare(moveText.substring(2, 4));

            if (to == -1)
                return null;

            Piece piece = Piece.NONE;
            // The promotion piece takes the colour of the side to move. So e7e8Q gives the white
            // queen when white is to move, and the black queen when black is.
            Side side = pos.isWhiteToMove() ? Side.WHITE : Side.BLACK;

            // The fifth letter is read case-insensitively. Any letter other than r, n, b or q, k
            // included, rejects the move.
            if (moveText.length() == 5) {

                char promoFlag = moveText.charAt(4);

                if (promoFlag == 'r' || promoFlag == 'R')
                    piece = side.getRook();
                else if (promoFlag == 'n' || promoFlag == 'N')
                    piece = side.getKnight();
                else if (promoFlag == 'b' || promoFlag == 'B')
                    piece = side.getBishop();
                else if (promoFlag == 'q' || promoFlag == 'Q')
                    piece = side.getQueen();
                else
                    return null;

            }

            Move move = new Move(from, to, piece);

            return applySpecialMoves(move, pos);

        }

    }

    public static final Move applySpecialMoves(Move move, Position pos) {

        Move moveToTest = move.resolveCastling(pos);
        return moveToTest;

    }

    /**
     * Tests this move against the object returned by pos.copy(), with its rook files set to 0 and
     * 7 in standard chess or -1 in Chess960. If the move reads as a castle, a factory move built
     * from pos is returned, queenside being tested first. For example, the king's e1g1 becomes the
     * file 4 to file 6 kingside move with promotion Piece.NONE, whatever promotion letter was
     * parsed.
     */
    private Move resolveCastling(Position pos) {

        if (pos.isChess960()) {
            ArrayPosition arrayPosition = pos.copy();
            arrayPosition.setFirstRookFile(-1);
            arrayPosition.setSecondRookFile(-1);
            if (this.isQueensideCastle(arrayPosition))
                return factory.queensideMove(pos);
            else if (this.isKingsideCastle(arrayPosition))
                return factory.kingsideMove(pos);
        } else {
            ArrayPosition arrayPosition = pos.copy();
            arrayPosition.setFirstRookFile(0);
            arrayPosition.setSecondRookFile(7);
            if (this.isQueensideCastle(arrayPosition))
                return factory.queensideMove(pos);
            else if (this.isKingsideCastle(arrayPosition))
                return factory.kingsideMove(pos);
        }
        // Not a castle, so the same instance comes back unchanged.
        return this;
    }

    public static final kotlin.text.Regex getAnnotationPattern() {
        return annotationPattern;
    }

}
