/*
 * A page type whose constructor takes the App and does nothing with it.
 */
package com.dorsatec.acidapechess.core;

import app.ui.widget.App;

public final class PlaceholderPage {
	public PlaceholderPage(App app) {}
}
