/*
 * Adapts a no-argument callback to a one-argument click callback: the clicked view is cast to
 * IconTextView and then ignored, and onClick runs on every click.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

final class PanelClickHandler extends kotlin.jvm.internal.Lambda implements Function1 {
  final Function0<kotlin.Unit> onClick;

  PanelClickHandler(Function0<kotlin.Unit> onClick) {
    super(1);
    this.onClick = onClick;
  }

  @Override
  public Object invoke(Object view) {
    this.onChoiceSelected((IconTextView) view);
    return kotlin.Unit.INSTANCE;
  }

  public final void onChoiceSelected(IconTextView it) {
    this.onClick.invoke();
  }
}
