/*
 * Adapts an existing Android View into a Widget2 by handing it, with its App parent, to a new
 * ViewComponent.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.View;

import app.ui.widget.App;
import app.ui.widget.Widget2;

public final class ViewWrapper extends Widget2 {
	public ViewWrapper(App parent, View view) {
		super(new ViewComponent(parent, view));
	}
}
