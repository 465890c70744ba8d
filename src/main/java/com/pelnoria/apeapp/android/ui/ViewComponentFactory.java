/*
 * Builds a ViewWrapper around a view, taking its app from the scoped object.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.View;

import app.ui.widget.AppScoped;

public final class ViewComponentFactory {
	public static final ViewWrapper create(AppScoped scoped, View view) {
		return new ViewWrapper(scoped.getApp(), view);
	}
}
