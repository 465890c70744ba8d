/*
 * Wraps an existing Android view as a BaseWidget belonging to the given app.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.View;

import app.ui.widget.App;

public final class ViewComponent extends BaseWidget {

	public ViewComponent(App app, View view) {
		super(app, false);
		setView(view);
	}
}
