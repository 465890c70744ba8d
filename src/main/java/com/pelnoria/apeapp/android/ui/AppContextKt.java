/*
 * Resolves the Android Context for an AppScoped object through its App's host bridge.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.Context;

import app.ui.widget.AppScoped;

public final class AppContextKt {
   public static final Context getContext(AppScoped scoped) {
      return WidgetContextKt.getContext(scoped.getApp());
   }
}
