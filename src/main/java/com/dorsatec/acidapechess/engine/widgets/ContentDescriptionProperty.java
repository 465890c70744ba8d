/*
 * Bound property reference whose get and set forward to the receiver's content description. It
 * casts the receiver to PersonalityPanel2 and the written value to String.
 */
package com.dorsatec.acidapechess.engine.widgets;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/** Property reference to a dropdown's content description. */
final class ContentDescriptionProperty extends MutablePropertyReference0Impl {
    @Override
    public void set(Object value) {
      ((PersonalityPanel2) this.receiver).setContentDescription((String) value);
   }

    @Override
    public Object get() {
      return ((PersonalityPanel2) this.receiver).getContentDescription();
    }

    ContentDescriptionProperty(Object receiver) {
        // The name and getter signature describe the property to Kotlin reflection. The receiver
        // is the dropdown passed in by ContentDescriptionAccessor.
        super(receiver, PersonalityPanel2.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0);
    }
}
