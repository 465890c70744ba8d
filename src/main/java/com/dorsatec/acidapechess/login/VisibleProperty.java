/*
 * Adapts a ButtonGroup's visibility to a Kotlin mutable property reference, letting LoginForm
 * delegate serverVisible to its server group.
 */
package com.dorsatec.acidapechess.login;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

import app.ui.widget.ButtonGroup;

// Property reference to ButtonGroup.visible
final class VisibleProperty extends MutablePropertyReference0Impl {
   @Override
   public Object get() {
      return ((ButtonGroup)this.receiver).isVisible();
   }

   @Override
   public void set(Object value) {
      ((ButtonGroup)this.receiver).setVisible((Boolean)value);
   }

   VisibleProperty(Object owner) {
      super(owner, ButtonGroup.class, "visible", "getVisible()Z", 0);
   }
}
