/*
 * Draws a divider as a bare View whose thickness is an observable int delegate. The delegate is
 * created with ThicknessRefresher, which requests a new layout of the divider whenever it is
 * handed a thickness.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.View;

import app.ui.widget.App;
import app.ui.widget.ThicknessEditor;
import app.ui.widget.ThicknessHolder;

import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.ValueStates;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ThicknessDivider extends BaseWidget implements ThicknessHolder {
   /**
    * Index 0 describes thickness and is passed on every delegate get and set.
    */
   static final KProperty<Object>[] thicknessProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThicknessDivider.class, "thickness", "getThickness()I", 0))};
   private final ObservableValue thicknessDelegate;

   public ThicknessDivider(App app) {
      super(app, false, 2, null);
      this.thicknessDelegate = ValueStates.intState(this, ThicknessEditor.Defaults.INSTANCE.getDefaultThickness(), ThicknessRefresher.INSTANCE);
      this.setView(new View(AppContextKt.getContext(this)));
   }

   @Override
   public int getThickness() {
      return this.thicknessDelegate.getValue(this, thicknessProperties[0]);
   }

   @Override
   public void setThickness(int thickness) {
      this.thicknessDelegate.setValue(this, thicknessProperties[0], thickness);
   }
}
