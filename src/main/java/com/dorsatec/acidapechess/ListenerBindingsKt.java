/*
 * Chaining helpers for BaseDialog subclasses. The click helper stores the action as the dialog's
 * cancel action and the long-click helper stores it as its dismiss action, and both return the
 * receiver.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ListenerBindingsKt {
   public static final <T extends BaseDialog> T setOnClickAction(T $this$setOnClickAction, Function0<Unit> action) {
      $this$setOnClickAction.setCancelAction(action);
      return $this$setOnClickAction;
   }

   public static final <T extends BaseDialog> T setOnLongClickAction(T $this$setOnLongClickAction, Function0<Unit> action) {
      $this$setOnLongClickAction.setDismissAction(action);
      return $this$setOnLongClickAction;
   }
}
