package com.dorsatec.acidapechess.board.theme;

import static org.junit.Assert.assertEquals;

import app.chess.board.Piece;
import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import org.junit.Test;

public class PieceThemeTest {
    private static Destination image(String name) {
        return new Destination(name, IconStyle.COLOR);
    }

    @Test
    public void everyPieceIsDrawnWithItsOwnImage() {
        PieceTheme theme = new PieceTheme("relief", "Relief", image("preview"),
                image("K"), image("Q"), image("R"), image("B"), image("N"), image("P"),
                image("k"), image("q"), image("r"), image("b"), image("n"), image("p"), null);
        for (Piece piece : Piece.values()) {
            if (piece == Piece.NONE) {
                continue;
            }
            assertEquals(piece.name(), String.valueOf(piece.getSymbol()), theme.getForPiece(piece).getName());
        }
    }
}
