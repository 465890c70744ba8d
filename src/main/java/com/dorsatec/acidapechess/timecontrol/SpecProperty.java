/*
 * Exposes the editor's spec text as a mutable property reference, so an observable reads it
 * through getSpecText and writes it through setSpecText.
 */
package com.dorsatec.acidapechess.timecontrol;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class SpecProperty extends MutablePropertyReference0Impl {
  SpecProperty(Object receiver) {
    super(receiver, TimeControlEditor.class, "spec", "getSpec()Ljava/lang/String;", 0);
  }

  @Override
  public Object get() {
    return ((TimeControlEditor) this.receiver).getSpecText();
  }

  @Override
  public void set(Object value) {
    ((TimeControlEditor) this.receiver).setSpecText((String) value);
  }
}
