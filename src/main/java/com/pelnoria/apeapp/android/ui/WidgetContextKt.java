/*
 * Treats an App's config object as the ActivityHostBridge and takes the Android Context from it.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.Context;

import app.ui.widget.App;

public final class WidgetContextKt {
   public static final ActivityHostBridge getHost(App app) {
      return (ActivityHostBridge)app.getConfig();
   }

   public static final Context getContext(App app) {
      return getHost(app).getContext();
   }
}
