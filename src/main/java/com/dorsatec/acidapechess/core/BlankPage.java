/*
 * Constructs from an App but ignores it and keeps no state.
 */
package com.dorsatec.acidapechess.core;

import app.ui.widget.App;

public final class BlankPage {
	public BlankPage(App app) {}
}
