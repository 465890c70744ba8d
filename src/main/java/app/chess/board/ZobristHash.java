/*
 * Computes a 64-bit hash of a chess position by XOR-ing random keys for each piece on its square,
 * for the side to move, for the en passant square and file, and for the castling rights. Keys come
 * from a Random with a fixed seed, so the tables, and every hash, come out the same on each run.
 * hash is the entry point; hashPieces gathers one bitboard per piece kind, and hashPieceBoard
 * folds each bitboard's squares into the result.
 */
package app.chess.board;

import java.util.Random;

public final class ZobristHash {
    public static final ZobristHash INSTANCE = new ZobristHash();
    /**
     * The static block draws keys in a fixed order (pieces, castling, en passant file, en passant
     * square, side); reordering or resizing any table changes every later key and so every hash.
     */
    private static final Random RANDOM = new Random(7021275100489768548L);

    private static final long[][] pieceSquareKeys;
    private static final long[] castlingKeys;
    private static final long[] enPassantKeys;
    private static final long[] epFileKeys;
    private static final long[] sideKeys;
    private static final long blackToMoveKey = 285870213051386505L;
    private static final int[] deBruijnIndex;

    private ZobristHash() {
    }

    /**
     * Squares 0 to 63 are scanned once, and each occupied square sets bit square in its piece's
     * bitboard; empty squares fall to default and add nothing.
     */
    private final long hashPieces(Position position) {
        long whitePawns = 0L;
        long whiteKnights = 0L;
        long whiteBishops = 0L;
        long whiteRooks = 0L;
        long whiteQueens = 0L;
        long whiteKings = 0L;
        long blackPawns = 0L;
        long blackKnights = 0L;
        long blackBishops = 0L;
        long blackRooks = 0L;
        long blackQueens = 0L;
        long blackKings = 0L;

        for (int square = 0; square < 64; ++square) {
            Piece piece = position.pieceAt(square);
            switch (piece) {
                case WHITE_PAWN:
                    whitePawns |= 1L << square;
                    break;
                case WHITE_BISHOP:
                    whiteBishops |= 1L << square;
                    break;
                case WHITE_KNIGHT:
                    whiteKnights |= 1L << square;
                    break;
                case WHITE_ROOK:
                    whiteRooks |= 1L << square;
                    break;
                case WHITE_QUEEN:
                    whiteQueens |= 1L << square;
                    break;
                case WHITE_KING:
                    whiteKings |= 1L << square;
                    break;
                case BLACK_PAWN:
                    blackPawns |= 1L << square;
                    break;
                case BLACK_BISHOP:
                    blackBishops |= 1L << square;
                    break;
                case BLACK_KNIGHT:
                    blackKnights |= 1L << square;
                    break;
                case BLACK_ROOK:
                    blackRooks |= 1L << square;
                    break;
                case BLACK_QUEEN:
                    blackQueens |= 1L << square;
                    break;
                case BLACK_KING:
                    blackKings |= 1L << square;
                    break;
                default:
                    break;
            }
        }

        // XOR is order independent, so the same placement hashes the same however the bitboards
        // are combined.
        return this.hashPieceBoard(whitePawns, Piece.WHITE_PAWN) ^ this.hashPieceBoard(whiteBishops, Piece.WHITE_BISHOP) ^ this.hashPieceBoard(whiteKnights, Piece.WHITE_KNIGHT) ^ this.hashPieceBoard(whiteRooks, Piece.WHITE_ROOK) ^ this.hashPieceBoard(whiteQueens, Piece.WHITE_QUEEN) ^ this.hashPieceBoard(whiteKings, Piece.WHITE_KING) ^ this.hashPieceBoard(blackPawns, Piece.BLACK_PAWN) ^ this.hashPieceBoard(blackBishops, Piece.BLACK_BISHOP) ^ this.hashPieceBoard(blackKnights, Piece.BLACK_KNIGHT) ^ this.hashPieceBoard(blackRooks, Piece.BLACK_ROOK) ^ this.hashPieceBoard(blackQueens, Piece.BLACK_QUEEN) ^ this.hashPieceBoard(blackKings, Piece.BLACK_KING);
    }

    private final int squareOf(long bit) {
        return this.bitIndexOf(bit);
    }

    // index of the lowest set bit, found by de Bruijn multiplication
    private final int bitIndexOf(long bit) {
        // bit & -bit isolates the lowest set bit, e.g. 0b1100 gives 0b0100, so callers may pass a
        // whole bitboard rather than a single bit.
        return deBruijnIndex[(int) ((bit & -bit) * blackToMoveKey >>> 58)];
    }

    private final long clearLowestBit(long bits) {
        // Subtracting 1 flips the lowest set bit and the zeros below it, so the AND clears just
        // that bit: 0b1100 becomes 0b1000.
        return bits & bits - 1L;
    }

    private final long hashPieceBoard(long board, Piece piece) {
        // The table has 12 rows, so piece indices must run from 1 to 12; index 1 uses row 0.
        long[] keys = pieceSquareKeys[piece.getIndex() - 1];
        long result = 0L;

        // Visits each set bit once, lowest first, XOR-ing that square's key; an empty bitboard
        // contributes 0.
        for (long bits = board; bits != 0L; bits = this.clearLowestBit(bits)) {
            result ^= keys[this.squareOf(bits)];
        }

        return result;
    }

    public final long hash(Position position) {
        // Table sizes fix the accepted ranges: side index 0 or 1, en passant square -1 to 63
        // shifted by one into 65 slots, castling rights 0 to 15, en passant file 0 to 8.
        return this.hashPieces(position) ^ sideKeys[position.getSideToMove().getIndex()] ^ enPassantKeys[position.getEnPassantSquare() + 1] ^ castlingKeys[position.getCastlingRights()] ^ epFileKeys[position.getEnPassantFile()];
    }

    static {
        long[][] pieceKeys = new long[12][];

        for (int piece = 0; piece < 12; ++piece) {
            long[] squareKeys = new long[64];

            for (int square = 0; square < 64; ++square) {
                squareKeys[square] = RANDOM.nextLong();
            }
            pieceKeys[piece] = squareKeys;
        }

        pieceSquareKeys = pieceKeys;
        long[] keys = new long[16];

        for (int i = 0; i < 16; ++i) {
            keys[i] = RANDOM.nextLong();
        }

        castlingKeys = keys;
        keys = new long[9];

        for (int i = 0; i < 9; ++i) {
            keys[i] = RANDOM.nextLong();
        }

        epFileKeys = keys;
        keys = new long[65];

        for (int i = 0; i < 65; ++i) {
            keys[i] = RANDOM.nextLong();
        }

        enPassantKeys = keys;
        keys = new long[2];

        for (int i = 0; i < 2; ++i) {
            keys[i] = RANDOM.nextLong();
        }

        sideKeys = keys;
        deBruijnIndex = new int[]{0, 1, 48, 2, 57, 49, 28, 3, 61, 58, 50, 42, 38, 29, 17, 4, 62, 55, 59, 36, 53, 51, 43, 22, 45, 39, 33, 30, 24, 18, 12, 5, 63, 47, 56, 27, 60, 41, 37, 16, 54, 35, 52, 21, 44, 32, 23, 11, 46, 26, 40, 15, 34, 20, 31, 10, 25, 14, 19, 9, 13, 8, 7, 6};
    }
}
