/*
 * Helpers that reach the BaseWidget behind a Widget2 through its delegate, to get its Android view
 * or a pixel size for a density.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.View;

import app.ui.widget.Widget2;

public final class ComponentViewKt {
	public static final <T extends BaseWidget> T getComponent(Widget2 widget) {
		// Unchecked cast, so a wrong delegate type fails only where the caller uses the result.
		return (T) widget.getDelegate();
	}

	public static final View getView(Widget2 widget) {
		widget.ensureStyleApplied();
		return getComponent(widget).getView();
	}

	public static final int getDimension(Widget2 widget, int density) {
		return getComponent(widget).scaleToPixels(density);
	}

	public static final int getOffset(Widget2 widget, int density) {
		return getComponent(widget).scaleToPixels(density);
	}

}
