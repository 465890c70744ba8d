/*
 * One shared predicate over views that is true only for ListView instances.
 * ViewHelper.focusFirstTarget uses it when no flipper child is found.
 */
package com.dorsatec.acidapechess;

import android.view.View;
import android.widget.ListView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ListViewMatcher extends Lambda<Boolean> implements Function1<View, Boolean> {
   public static final ListViewMatcher INSTANCE = new ListViewMatcher();

   ListViewMatcher() {
      super(1);
   }

   @Override
   public final Boolean invoke(View item) {
      return item instanceof ListView;
   }
}
