/*
 * Draws 400 random Chess960 start positions and scans the first and eighth ranks file by file to
 * check each draw against the rules. It then checks that the draws differ enough.
 */
package app.chess.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Chess960 start positions, as the play dialog offers them: bishops on opposite colours, the king
 * between the rooks, black mirroring white, castling on the rooks' files.
 */
public class Chess960StartTest {
    @Test
    public void startPositionsFollowTheRules() {
        Set<String> seen = new HashSet<>();
        for (int n = 0; n < 400; n++) {
            Position position = Position.Companion.chess960();
            StringBuilder back = new StringBuilder();
            int bishopColours = 0;
            int king = -1;
            int firstRook = -1;
            int lastRook = -1;
            for (int file = 0; file < 8; file++) {
                Piece white = position.pieceAt(file, 0);
                Piece black = position.pieceAt(file, 7);
                assertEquals(white.getPieceType(), black.getPieceType());
                back.append(white.getPieceType());
                if (white.getPieceType() == PieceType.BISHOP) {
                    // Each bishop sets bit 0 or bit 1 by file parity, so bishops on opposite
                    // colours give 3. For example, files 2 and 5 set bits 0 and 1.
                    bishopColours |= 1 << (file % 2);
                } else if (white.getPieceType() == PieceType.KING) {
                    king = file;
                } else if (white.getPieceType() == PieceType.ROOK) {
                    // Files are scanned upward, so the first rook seen is on the lower file and
                    // the last on the higher. These are compared below with getFirstRookFile and
                    // getSecondRookFile.
                    if (firstRook == -1) {
                        firstRook = file;
                    }
                    lastRook = file;
                }
            }
            assertEquals(3, bishopColours);
            // This also fails when no king was found, since king stays -1.
            assertTrue(firstRook < king && king < lastRook);
            assertEquals(firstRook, position.getFirstRookFile());
            assertEquals(lastRook, position.getSecondRookFile());
            assertTrue(position.isWhiteToMove());
            // The white back rank, written as piece types, is the key for counting distinct
            // set-ups.
            seen.add(back.toString());
        }
        // 960 set-ups exist; 400 draws give many different ones.
        assertTrue(seen.size() > 100);
    }
}
