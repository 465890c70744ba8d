package com.dorsatec.acidapechess.openingbook.settings;

import com.dorsatec.acidapechess.personality.option.PersonalityOption;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Property reference behind selectionState. Setting a book through it goes through setSelection,
 * so both the selection and id change events fire.
 */
final class SelectionProperty extends MutablePropertyReference0Impl {
   SelectionProperty(Object page) {
      super(page, OpeningBookPage.class, "selection", "getSelection()Lcom/dorsatec/acidapechess/personality/option/PersonalityOption;", 0);
   }

   @Override
   public Object get() {
      return ((OpeningBookPage)this.receiver).getSelection();
   }

   @Override
   public void set(Object value) {
      ((OpeningBookPage)this.receiver).setSelection((PersonalityOption)value);
   }
}
