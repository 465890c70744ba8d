/*
 * Parses a FEN string into an ArrayPosition, returning null on any malformed field instead of
 * throwing. parseFen fills a blank position in field order: the eight ranks through placeRank, the
 * side to move, castling rights (KQkq or rook-file letters, which need the king squares already
 * placed), the en passant square, then the two move counters. Once everything else is set, it asks
 * MoveGenerator for legal moves to drop an en passant square that no pawn can use. parse may then
 * also reject the result through ValidationKt.isValid.
 */
package app.chess.board;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class FenParser {
    public static final FenParser INSTANCE = new FenParser();

    private FenParser() {
    }

    // Drops the en passant square when no legal pawn capture lands on it.
    private final void clearUnusableEnPassant(ArrayPosition arrayPosition) {
        if (arrayPosition.getEnPassantSquare() == -1) {
            return;
        }
        // Legal moves are generated for the side to move, so the board and side must already be
        // set; an empty move list leaves the flag false, and the square is cleared.
        List<Move> moves = MoveGenerator.INSTANCE.legalMoves(arrayPosition);
        boolean z = false;
        if (!(moves instanceof Collection) || !moves.isEmpty()) {
            Iterator<Move> it = moves.iterator();
            while (it.hasNext()) {
                Move move = it.next();
                // Only a move that reaches the square from a pawn of the mover's colour keeps it;
                // for example, a knight move to that square does not.
                if (move.getTo() == arrayPosition.getEnPassantSquare() && arrayPosition.pieceAt(move.getFrom()) == (arrayPosition.isWhiteToMove() ? Piece.WHITE_PAWN : Piece.BLACK_PAWN)) {
                    z = true;
                    break;
                }
            }
        }
        if (z) {
            return;
        }
        arrayPosition.setEnPassantSquare(-1);
    }

    /**
     * Accepts a square only if it is empty and fits a double pawn step just made by the side not
     * to move. With white to move, it must lie on rank index 5, with square + 8 empty and a black
     * pawn on square - 8. With black to move, it must lie on rank index 2, with square - 8 empty
     * and a white pawn on square + 8.
     */
    private final boolean isEnPassantSquare(Position position, int square) {
        if (position.pieceAt(square) != Piece.NONE) {
            return false;
        } else {
            int rank;
            if (position.isWhiteToMove()) {
                rank = Position.Companion.rankOf(square);
                if (rank != 5 || position.pieceAt(square + 8) != Piece.NONE || position.pieceAt(square - 8) != Piece.BLACK_PAWN) {
                    return false;
                }
            } else {
                rank = Position.Companion.rankOf(square);
                if (rank != 2 || position.pieceAt(square - 8) != Piece.NONE || position.pieceAt(square + 8) != Piece.WHITE_PAWN) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fills rank i from one FEN rank string and reports whether the string covers exactly eight
     * files; strings shorter than 1 or longer than 8 characters fail at once.
     */
    private final boolean placeRank(ArrayPosition arrayPosition, int i, String str) {
        if (1 <= str.length() && str.length() < 9) {
            int file = 0;
            for (int i2 = 0; i2 < str.length(); i2++) {
                char charAt = str.charAt(i2);
                // This test runs before each character, so any character after the eighth file
                // fails. A digit that overshoots on the last character is caught by the final file
                // == 8 test: for example, "75" reaches 12 and fails, while "44" reaches 8 and
                // passes.
                if (file > 7) {
                    return false;
                }
                if (Intrinsics.compare(charAt, '1') >= 0 && Intrinsics.compare(charAt, '8') <= 0) {
                    file += charAt - '0';
                } else {
                    // Characters other than digits 1 to 8 go to the piece lookup, and any
                    // character that maps to Piece.NONE invalidates the whole rank.
                    Piece sym = Piece.lookup.fromChar(charAt);
                    if (sym == Piece.NONE) {
                        return false;
                    }
                    arrayPosition.setPieceAt(file, i, sym);
                    file++;
                }
            }
            return file == 8;
        }
        return false;
    }

    /**
     * Default-argument bridge: when bit 2 of the mask i is set, the second argument was omitted
     * and defaults to false.
     */
    public static /* synthetic */ Position parse$default(FenParser fenParser, String str, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        return fenParser.parse(str, z);
    }

    private final Position parseFen(String str) {
        // Fields are split on single spaces. Four to six fields are accepted, so the half-move
        // clock and the full-move number are optional.
        List<String> list = StringsKt.split(str, new String[]{" "}, false, 0);
        int size = list.size();
        if (!(4 <= size && size < 7)) {
            return null;
        }
        List<String> split = new Regex("/").split(list.get(0), 0);
        // trailing empty ranks are dropped
        List<String> ranks = null;
        if (!split.isEmpty()) {
            ListIterator<String> iterator = split.listIterator(split.size());
            while (iterator.hasPrevious()) {
                if (iterator.previous().length() != 0) {
                    ranks = CollectionsKt.take(split, iterator.nextIndex() + 1);
                    break;
                }
            }
        }
        if (ranks == null) {
            ranks = CollectionsKt.emptyList();
        }
        // Exactly eight ranks must remain after the trailing empty ones are removed.
        String[] input = ranks.toArray(new String[0]);
        if (input.length != 8) {
            return null;
        }
        ArrayPosition blank = new ArrayPosition();
        for (int i2 = 0; i2 < 8; i2++) {
            // FEN lists ranks from the top, so input[0] fills rank index 7 and input[7] fills rank
            // index 0.
            if (!placeRank(blank, i2, input[7 - i2])) {
                return null;
            }
        }
        // Only a lower-case "w" or "b" is accepted as the side to move.
        if (Intrinsics.areEqual(list.get(1), "w")) {
            blank.setWhiteToMove(true);
        } else if (Intrinsics.areEqual(list.get(1), "b")) {
            blank.setWhiteToMove(false);
        } else {
            return null;
        }

        // Explicit rook files start at -1, meaning not given. Each file-letter right records its
        // file so that the queenside and kingside files can be cross-checked between colours
        // below.
        String on = list.get(2);
        int whiteKingsideFile = -1;
        int whiteQueensideFile = -1;
        int blackQueensideFile = -1;
        int castlingRights = 0;
        int blackKingsideFile = -1;
        if (!Intrinsics.areEqual(on, "-")) {
            for (int i3 = 0; i3 < on.length(); i3++) {
                char charAt = on.charAt(i3);
                if (charAt == 'K') {
                    castlingRights |= Position.Companion.whiteKingsideRight();
                } else if (charAt == 'Q') {
                    castlingRights |= Position.Companion.whiteQueensideRight();
                } else if (charAt == 'k') {
                    castlingRights |= Position.Companion.blackKingsideRight();
                } else if (charAt == 'q') {
                    castlingRights |= Position.Companion.blackQueensideRight();
                } else if (charAt == 'A' || charAt == 'B' || charAt == 'C' || charAt == 'D'
                        || charAt == 'E' || charAt == 'F' || charAt == 'G' || charAt == 'H') {
                    // Shredder-FEN: rook file of a white castling right
                    int tempFile = Position.Companion.fileFromLetter(Character.toLowerCase(charAt));
                    // The king's current file decides the wing: a rook file left of the king
                    // counts as queenside, any other file as kingside.
                    if (tempFile < Position.Companion.fileOf(blank.getWhiteKingSquare())) {
                        castlingRights |= Position.Companion.whiteQueensideRight();
                        whiteQueensideFile = tempFile;
                    } else {
                        castlingRights |= Position.Companion.whiteKingsideRight();
                        whiteKingsideFile = tempFile;
                    }
                } else if (charAt == 'a' || charAt == 'b' || charAt == 'c' || charAt == 'd'
                        || charAt == 'e' || charAt == 'f' || charAt == 'g' || charAt == 'h') {
                    // Shredder-FEN: rook file of a black castling right
                    int tempFile = Position.Companion.fileFromLetter(charAt);
                    if (tempFile < Position.Companion.fileOf(blank.getBlackKingSquare())) {
                        castlingRights |= Position.Companion.blackQueensideRight();
                        blackQueensideFile = tempFile;
                    } else {
                        castlingRights |= Position.Companion.blackKingsideRight();
                        blackKingsideFile = tempFile;
                    }
                } else {
                    // Any other character, such as a '-' mixed with letters, rejects the whole
                    // FEN.
                    return null;
                }
            }
        } else {
            whiteKingsideFile = -1;
            whiteQueensideFile = -1;
            blackQueensideFile = -1;
            blackKingsideFile = -1;
        }

        // Both colours share one queenside rook file and one kingside rook file, so different
        // explicit files for the two colours reject the FEN. For example, "Bc" with both kings to
        // the right gives queenside files 1 and 2 and fails.
        if (whiteQueensideFile != -1) {
            if (blackQueensideFile != -1 && blackQueensideFile != whiteQueensideFile) {
                return null;
            }
            blank.setFirstRookFile(whiteQueensideFile);
        }

        if (blackQueensideFile != -1) {
            if (whiteQueensideFile != -1 && blackQueensideFile != whiteQueensideFile) {
                return null;
            }
            blank.setFirstRookFile(blackQueensideFile);
        }

        if (whiteKingsideFile != -1) {
            if (blackKingsideFile != -1 && blackKingsideFile != whiteKingsideFile) {
                return null;
            }
            blank.setSecondRookFile(whiteKingsideFile);
        }

        if (blackKingsideFile != -1) {
            if (whiteKingsideFile != -1 && blackKingsideFile != whiteKingsideFile) {
                return null;
            }
            blank.setSecondRookFile(blackKingsideFile);
        }

        // Rook locations are searched only when rights came from KQkq letters alone and the
        // position reports that it needs them.
        if (castlingRights != 0
                && whiteQueensideFile == -1
                && blackQueensideFile == -1
                && whiteKingsideFile == -1
                && blackKingsideFile == -1
                && blank.needsRookLocation()) {
            blank.locateRooks();
        }
        blank.setCastlingRights(castlingRights);

        String on2 = list.get(3);
        if (!Intrinsics.areEqual(on2, "-")) {
            // A malformed square rejects the FEN, while a well-formed square that fails
            // isEnPassantSquare is dropped silently and parsing continues.
            int parseSquare = Position.Companion.parseSquare(on2);
            if (parseSquare == -1) {
                return null;
            }
            if (isEnPassantSquare(blank, parseSquare)) {
                blank.setEnPassantSquare(parseSquare);
            }
        }

        // The half-move clock defaults to 0 when absent and must be a non-negative integer when
        // present.
        String str2 = CollectionsKt.getOrNull(list, 4);
        int intValue = 0;
        if (str2 != null) {
            Integer valueOf = StringsKt.toIntOrNull(str2);
            if (valueOf == null) {
                return null;
            }
            intValue = valueOf.intValue();
            if (intValue < 0) {
                return null;
            }
        }
        blank.setHalfMoveClock(intValue);
        String str3 = CollectionsKt.getOrNull(list, 5);
        // The full-move number defaults to 1. An explicit 0 is also turned into 1, while negative
        // or non-numeric values reject the FEN.
        int intValue2 = 1;
        if (str3 != null) {
            Integer valueOf = StringsKt.toIntOrNull(str3);
            if (valueOf == null) {
                return null;
            }
            intValue2 = valueOf.intValue();
            if (intValue2 < 0) {
                return null;
            }
        }
        if (intValue2 == 0) {
            intValue2 = 1;
        }
        blank.setFullMoveNumber(intValue2);
        // This runs last so that move generation sees the complete board, side to move and
        // castling rights.
        clearUnusableEnPassant(blank);
        return blank;
    }

    /**
     * Returns null for unparsable input. When required is false, the parsed position must also
     * pass ValidationKt.isValid; when required is true, it is returned without that check.
     */
    public final Position parse(String fen, boolean required) {
        Position possition = parseFen(fen);
        if (possition == null) {
            return null;
        } else {
            return required || ValidationKt.isValid(possition) ? possition : null;
        }
    }
}
