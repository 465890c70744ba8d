/*
 * Adapts a no-argument change callback to the one-argument listener that
 * ToggleSwitch.setWhenToggled takes; BooleanOption installs it, and the toggled switch passed in
 * is ignored.
 */
package com.dorsatec.acidapechess.engine.options;

import com.dorsatec.acidapechess.ToggleSwitch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ToggleCallback extends Lambda<Unit> implements Function1<ToggleSwitch, Unit> {
  private final Function0<Unit> callback;

  public final void onToggled(ToggleSwitch toggle) {
    // The switch's new state is not forwarded; callers read it back through readFromView.
    this.callback.invoke();
  }

  @Override
  public Unit invoke(ToggleSwitch toggle) {
    onToggled(toggle);
    return Unit.INSTANCE;
  }

  ToggleCallback(Function0<Unit> p) {
    // Passes the arity, one argument, to Kotlin's Lambda base class.
    super(1);
    this.callback = p;
  }
}
