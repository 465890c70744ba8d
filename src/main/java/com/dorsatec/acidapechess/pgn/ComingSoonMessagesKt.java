package com.dorsatec.acidapechess.pgn;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.features.FeaturesDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Messages for what this edition leaves to the premium one: the features dialog on that feature.
 */
public final class ComingSoonMessagesKt {
    private ComingSoonMessagesKt() {
    }

    /** Saving the game as PGN: the features dialog; onClosed runs once the dialog is gone. */
    public static final void showSavePgnComingSoon(Game game, Function0<Unit> onClosed) {
        FeaturesDialogKt.showFeaturesDialog(game.getApp(), TextUtils2.unchanged("Saving games is in"), dialog -> {
            dialog.setOnDestroy(closed -> onClosed.invoke());
            return Unit.INSTANCE;
        }, null);
    }
}
