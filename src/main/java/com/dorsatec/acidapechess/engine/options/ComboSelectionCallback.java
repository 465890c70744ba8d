/*
 * Adapts a no-argument change callback to the one-argument listener that
 * ChoicePreference.setOnSelectionChanged takes; the selected string is ignored.
 */
package com.dorsatec.acidapechess.engine.options;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ComboSelectionCallback extends Lambda<Unit> implements Function1<String, Unit> {
  private final Function0<Unit> callback;

  public final void onSelected(String it) {
    // The selection itself is not forwarded; callers read it back through readFromView.
    this.callback.invoke();
  }

  @Override
  public Unit invoke(String it) {
    onSelected(it);
    return Unit.INSTANCE;
  }

  ComboSelectionCallback(Function0<Unit> p) {
    // Passes the arity, one argument, to Kotlin's Lambda base class.
    super(1);
    this.callback = p;
  }
}
