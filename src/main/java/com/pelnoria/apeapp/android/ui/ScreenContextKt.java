/*
 * Gets the AppHost behind a ViewHostBase by casting its host, and uses that host's Application as
 * the Context.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.Context;

import app.ui.widget.ViewHostBase;

public final class ScreenContextKt {
   public static final AppHost getHost(ViewHostBase viewHost) {
      return (AppHost)viewHost.getHost();
   }

   public static final Context getContext(ViewHostBase viewHost) {
      return getHost(viewHost).getApplication();
   }
}
