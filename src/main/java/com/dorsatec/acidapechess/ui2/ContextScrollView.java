/*
 * A ScrollView that is also AppScoped, forwarding all four of its methods to a ContextHost built
 * from its own context.
 */
package com.dorsatec.acidapechess.ui2;

import android.content.Context;
import android.widget.ScrollView;

import com.dorsatec.acidapechess.ViewHelper;
import com.pelnoria.apeapp.core.BaseComponent;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

public final class ContextScrollView extends ScrollView implements AppScoped {
   private final AppScoped delegate;

   public ContextScrollView(Context context) {
      super(context);
      // The delegate is built from the same context the view was created with.
      this.delegate = ContextUtils.createContextHost(context);
      // Applied once, after the view and its delegate exist.
      ViewHelper.applyInputSettings(this);
   }

   @Override
   public int scaleToDp(int value) {
      return this.delegate.scaleToDp(value);
   }

   @Override
   public App getApp() {
      return this.delegate.getApp();
   }

   @Override
   public BaseComponent getAppContext() {
      return this.delegate.getAppContext();
   }

   @Override
   public int scaleToPixels(int value) {
      return this.delegate.scaleToPixels(value);
   }
}
