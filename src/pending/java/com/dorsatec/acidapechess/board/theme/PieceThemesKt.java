package com.dorsatec.acidapechess.board.theme;

import com.dorsatec.acidapechess.R;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;

public final class PieceThemesKt {
    public static void registerDefault(PieceThemeRegistry themes) {
        // The images follow the constructor's order, white king to pawn then black king to pawn;
        // PieceTheme files them by Piece index for getForPiece. The id "relief" matches the
        // registry's getThemeId. The parent is null.
        themes.register(new PieceTheme("relief",
                AppAccessorsKt.getStringById(R.string.ReliefPieceTheme),
                ActionIcons.INSTANCE.getPiecePreview(),
                ActionIcons.INSTANCE.getWhiteKing(),
                ActionIcons.INSTANCE.getWhiteQueen(),
                ActionIcons.INSTANCE.getWhiteRook(),
                ActionIcons.INSTANCE.getWhiteBishop(),
                ActionIcons.INSTANCE.getWhiteKnight(),
                ActionIcons.INSTANCE.getWhitePawn(),
                ActionIcons.INSTANCE.getBlackKing(),
                ActionIcons.INSTANCE.getBlackQueen(),
                ActionIcons.INSTANCE.getBlackRook(),
                ActionIcons.INSTANCE.getBlackBishop(),
                ActionIcons.INSTANCE.getBlackKnight(),
                ActionIcons.INSTANCE.getBlackPawn(),
                null));
    }

    /**
     * Asks the registry rather than repeating the id string.
     */
    public static String getDefaultThemeId(PieceThemeRegistry themes) {
        return themes.getThemeId();
    }
}
