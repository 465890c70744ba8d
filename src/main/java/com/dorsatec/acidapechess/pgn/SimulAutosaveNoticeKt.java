package com.dorsatec.acidapechess.pgn;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.Simul;
import com.dorsatec.acidapechess.features.FeaturesDialogKt;

/**
 * Notice shown when a simul finishes: this edition does not autosave simul games, so the features
 * dialog opens on that feature.
 */
public final class SimulAutosaveNoticeKt {
    private SimulAutosaveNoticeKt() {
    }

    public static final void showAutosaveDisabledSimul(Simul simul) {
        FeaturesDialogKt.showFeaturesDialogFor(simul, TextUtils2.unchanged("Autosaving simul games is in"), null, null);
    }
}
