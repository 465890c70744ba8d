/*
 * Serialises a Position into a six-field FEN string: piece placement, side to move, castling
 * rights, en passant square, half-move clock and full-move number. Chess960 positions write
 * castling rights as rook-file letters taken from the position's rook squares, upper case for
 * white; other positions use KQkq.
 */
package app.chess.board;

import java.util.Arrays;
import java.util.Locale;
import kotlin.jvm.internal.StringCompanionObject;

public final class FenWriter {
    /**
     * Returns the file letter of the side's kingside rook. It throws IllegalStateException when
     * the position reports no such square (-1), so a castling right without a locatable rook
     * aborts serialisation.
     */
    private static final char kingsideRookFile(Position position, boolean isWhite) {
        int square = position.kingsideRookSquare(isWhite);
        if (square == -1) {
            throw new IllegalStateException(("Check failed.").toString());
        } else {
            return Position.Companion.fileChar(square);
        }
    }

    /**
     * Queenside counterpart of kingsideRookFile, with the same failure on -1.
     */
    private static final char queensideRookFile(Position position, boolean isWhite) {
        int square = position.queensideRookSquare(isWhite);
        if (square == -1) {
            throw new IllegalStateException(("Check failed.").toString());
        } else {
            return Position.Companion.fileChar(square);
        }
    }

    /**
     * Run-length encodes one rank from file 0 to 7. Each run of empty squares becomes its count,
     * flushed before the next piece and again at the end; for example, pieces on files 0 and 7
     * only give symbol, "6", symbol.
     */
    private static final String rankToFen(Position position, int rank) {
        StringBuilder builder = new StringBuilder();
        int emptyCount = 0;

        for (int file = 0; file < 8; ++file) {
            Piece piece = position.pieceAt(file, rank);
            if (piece == Piece.NONE) {
                ++emptyCount;
            } else {
                if (emptyCount != 0) {
                    builder.append(Integer.toString(emptyCount));
                    emptyCount = 0;
                }

                builder.append(piece.getSymbol());
            }
        }

        if (emptyCount != 0) {
            builder.append(Integer.toString(emptyCount));
        }
        return builder.toString();
    }

    /**
     * Ranks are joined from index 7 down to 0, matching the top-to-bottom order FenParser reads.
     */
    private static final String boardToFen(Position position) {
        StringCompanionObject obj = StringCompanionObject.INSTANCE;
        return String.format(
                "%s/%s/%s/%s/%s/%s/%s/%s",
                Arrays.copyOf(
                        new Object[] {
                                rankToFen(position, 7), rankToFen(position, 6),
                                rankToFen(position, 5), rankToFen(position, 4),
                                rankToFen(position, 3), rankToFen(position, 2),
                                rankToFen(position, 1), rankToFen(position, 0)
                        },
                        8));
    }

    public static final String toFen(Position position) {
        StringBuilder builder = new StringBuilder();
        // Both notations write rights in the order white kingside, white queenside, black
        // kingside, black queenside.
        if (position.isChess960()) {
            if (position.hasWhiteKingsideRight()) {
                char ch = kingsideRookFile(position, true);
                builder.append(Character.toUpperCase(ch));
            }

            if (position.hasWhiteQueensideRight()) {
                char ch = queensideRookFile(position, true);
                builder.append(Character.toUpperCase(ch));
            }

            if (position.hasBlackKingsideRight()) {
                char ch = kingsideRookFile(position, false);
                builder.append(ch);
            }

            if (position.hasBlackQueensideRight()) {
                char ch = queensideRookFile(position, false);
                builder.append(ch);
            }
        } else {
            if (position.hasWhiteKingsideRight()) {
                builder.append('K');
            }

            if (position.hasWhiteQueensideRight()) {
                builder.append('Q');
            }

            if (position.hasBlackKingsideRight()) {
                builder.append('k');
            }

            if (position.hasBlackQueensideRight()) {
                builder.append('q');
            }
        }

        // No rights at all are written as "-".
        if (builder.length() == 0) {
            builder.append('-');
        }

        StringCompanionObject obj2 = StringCompanionObject.INSTANCE;
        // Locale.ROOT keeps the %d counters in ASCII digits whatever the default locale is.
        Locale locale2 = Locale.ROOT;
        // An unset en passant square (-1) is written as "-", otherwise as its square name.
        return String.format(
                locale2,
                "%s %c %s %s %d %d",
                Arrays.copyOf(
                        new Object[] {
                                boardToFen(position), position.isWhiteToMove() ? 'w' : 'b',
                                builder,
                                position.getEnPassantSquare() == -1 ? "-" : Position.Companion.squareName(position.getEnPassantSquare()),
                                position.getHalfMoveClock(), position.getFullMoveNumber()
                        },
                        6));
    }
}
