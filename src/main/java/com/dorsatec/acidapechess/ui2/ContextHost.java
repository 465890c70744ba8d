/*
 * Adapts an Android Context to AppScoped. getAppContext finds the hosting activity and returns its
 * core. The other methods use the interface's default delegates.
 */
package com.dorsatec.acidapechess.ui2;

import android.content.Context;

import com.pelnoria.apeapp.core.BaseComponent;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

public final class ContextHost implements AppScoped {
   private final Context context;

   public ContextHost(Context context) {
      this.context = context;
   }

   @Override
   public int scaleToDp(int value) {
      return AppScoped.DefaultDelegates.scaleToDp(this, value);
   }

   @Override
   public App getApp() {
      return AppScoped.DefaultDelegates.getApp(this);
   }

   @Override
   public BaseComponent getAppContext() {
      // The activity is looked up on every call, not cached. The cast in ContextUtils fails if the
      // context's activity is not an AacActivity.
      return ContextUtils.getActivity(this.context).getCore();
   }

   @Override
   public int scaleToPixels(int value) {
      return AppScoped.DefaultDelegates.scaleToPixels(this, value);
   }
}
