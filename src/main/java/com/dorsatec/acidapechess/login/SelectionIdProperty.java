/*
 * Adapts AccountSelectionList's selectionId getter and setter to a Kotlin mutable property
 * reference, so the list's flow property reads and writes the selection as a string.
 */
package com.dorsatec.acidapechess.login;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

// Property reference to AccountSelectionList.selectionId
final class SelectionIdProperty extends MutablePropertyReference0Impl {
   @Override
   public Object get() {
      return ((AccountSelectionList)this.receiver).getSelectionId();
   }

   @Override
   public void set(Object value) {
      ((AccountSelectionList)this.receiver).setSelectionId((String)value);
   }

   SelectionIdProperty(Object owner) {
      super(owner, AccountSelectionList.class, "selectionId", "getSelectionId()Ljava/lang/String;", 0);
   }
}
