/*
 * Static helpers that build each time control widget from any app-scoped object by passing its app
 * to the widget's constructor; every call returns a new instance.
 */
package com.dorsatec.acidapechess.timecontrol;

import app.ui.widget.AppScoped;

public final class TimeControlFactory {

   public static final TimeControlView createTimeControlSettings(AppScoped scope) {
      return new TimeControlView(scope.getApp());
   }

   public static final TimeControlEditor createTimeControlEditor(AppScoped scope) {
      return new TimeControlEditor(scope.getApp());
   }

   public static final TimeControlListView createTimeControlList(AppScoped scope) {
      return new TimeControlListView(scope.getApp());
   }
}
