/*
 * Classifies board squares as dark or light; the companion's colorOf derives the colour from the
 * parity of rank and file.
 */
package app.chess.board;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SquareColor {
    DARK,
    LIGHT;

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * A square is dark when its rank and file have the same parity and light otherwise. For
         * example, rank 0 file 0 is dark and rank 0 file 1 is light.
         */
        public final SquareColor colorOf(int square) {
            Position.Companion moveType = Position.Companion;

            if (moveType.rankOf(square) % 2 == 0) {
                if (moveType.fileOf(square) % 2 == 0) {
                    return SquareColor.DARK;
                }
                return LIGHT;
            }
            if (moveType.fileOf(square) % 2 == 0) {
                return LIGHT;
            }
            return DARK;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
