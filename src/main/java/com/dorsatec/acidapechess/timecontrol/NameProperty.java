/*
 * Exposes the editor's name text as a mutable property reference, so an observable reads it
 * through getNameText and writes it through setNameText.
 */
package com.dorsatec.acidapechess.timecontrol;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class NameProperty extends MutablePropertyReference0Impl {
  NameProperty(Object receiver) {
    super(receiver, TimeControlEditor.class, "name", "getName()Ljava/lang/String;", 0);
  }

  @Override
  public Object get() {
    return ((TimeControlEditor) this.receiver).getNameText();
  }

  @Override
  public void set(Object value) {
    ((TimeControlEditor) this.receiver).setNameText((String) value);
  }
}
