/*
 * Two hooks for adjourning games. One only logs a warning that the game stays among adjourned
 * games. The other shows the features dialog in place of adjourning and reports failure.
 */
package com.dorsatec.acidapechess.core;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.features.FeaturesDialogKt;

public final class AdjournGuard {
	/**
	 * The game argument is not read; the warning text comes from AdjournSkipMessage.
	 */
	public static final void logAdjournSkipped(Game game) {
		Log2.INSTANCE.warn(AdjournSkipMessage.instance);
	}

	public static final boolean blockAdjourn(GamePage page) {
		FeaturesDialogKt.showFeaturesDialogFor(page, TextUtils2.unchanged("Adjourn games in"), null, null);
		// Always false, after the dialog has been shown.
		return false;
	}
}
