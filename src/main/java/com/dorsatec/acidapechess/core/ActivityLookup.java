/*
 * Resolves the AacActivity behind a widget App by taking the App's platform context and passing it
 * to ContextUtils.getActivity.
 */
package com.dorsatec.acidapechess.core;

import app.ui.widget.App;
import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.dorsatec.acidapechess.AacActivity;
import com.dorsatec.acidapechess.ui2.ContextUtils;

public final class ActivityLookup {
	public static final AacActivity findActivity(App app) {
		return ContextUtils.getActivity(WidgetContextKt.getContext(app));
	}
}
