/*
 * Property reference that backs selectionIdState. get returns the page's current book key, and set
 * goes through setSelectionId, so unknown keys fall back to the default book.
 */
package com.dorsatec.acidapechess.openingbook.settings;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class SelectionIdProperty extends MutablePropertyReference0Impl {
   SelectionIdProperty(Object page) {
      super(page, OpeningBookPage.class, "selectionId", "getSelectionId()Ljava/lang/String;", 0);
   }

   @Override
   public Object get() {
      return ((OpeningBookPage)this.receiver).getSelectionId();
   }

   @Override
   public void set(Object value) {
      ((OpeningBookPage)this.receiver).setSelectionId((String)value);
   }
}
