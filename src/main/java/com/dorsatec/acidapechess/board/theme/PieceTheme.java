package com.dorsatec.acidapechess.board.theme;

import app.chess.board.Piece;
import app.ui.widget.Destination;

import kotlin.jvm.internal.Intrinsics;

public final class PieceTheme extends Theme {
    private final Destination whiteKing;
    private final Destination whiteQueen;
    private final Destination whiteRook;
    private final Destination whiteBishop;
    private final Destination whiteKnight;
    private final Destination whitePawn;
    private final Destination blackKing;
    private final Destination blackQueen;
    private final Destination blackRook;
    private final Destination blackBishop;
    private final Destination blackKnight;
    private final Destination blackPawn;
    /**
     * These are the same twelve images as the fields, in Piece's index order: white P R N B Q K
     * and then black. This order alone decides what getForPiece returns.
     */
    private final Destination[] pieceImages;

    /**
     * This may be null, as in the default registration.
     */
    private final PieceTheme parent;

    /**
     * Piece indices are treated as one-based, in Piece's order (pawn, rook, knight, bishop, queen,
     * king; white then black): index 1 gives whitePawn and index 12 gives blackKing. Index 0 or anything above 12 throws ArrayIndexOutOfBoundsException. A null image
     * passed to the constructor comes back as null.
     */
    public Destination getForPiece(Piece piece) {
        return pieceImages[piece.getIndex() - 1];
    }

    public PieceTheme getParent() {
        return parent;
    }

    /**
     * Equality is by id alone and only for the exact PieceTheme class; images and parent are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!Intrinsics.areEqual(o != null ? o.getClass() : null, PieceTheme.class)) {
            return false;
        }
        Theme other = (PieceTheme) o;
        if (!Intrinsics.areEqual(getId(), other.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the id alone, matching equals.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return "PieceTheme(id='" + getId() + "')";
    }

    public PieceTheme(String id, String name, Destination preview,
                      Destination whiteKing, Destination whiteQueen, Destination whiteRook,
                      Destination whiteBishop, Destination whiteKnight, Destination whitePawn,
                      Destination blackKing, Destination blackQueen, Destination blackRook,
                      Destination blackBishop, Destination blackKnight, Destination blackPawn,
                      PieceTheme parent) {
        super(id, name, preview);
        this.whiteKing = whiteKing;
        this.whiteQueen = whiteQueen;
        this.whiteRook = whiteRook;
        this.whiteBishop = whiteBishop;
        this.whiteKnight = whiteKnight;
        this.whitePawn = whitePawn;
        this.blackKing = blackKing;
        this.blackQueen = blackQueen;
        this.blackRook = blackRook;
        this.blackBishop = blackBishop;
        this.blackKnight = blackKnight;
        this.blackPawn = blackPawn;
        this.pieceImages = new Destination[] {
            whitePawn, whiteRook, whiteKnight, whiteBishop, whiteQueen, whiteKing,
            blackPawn, blackRook, blackKnight, blackBishop, blackQueen, blackKing
        };
        this.parent = parent;
    }
}
