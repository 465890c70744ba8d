package com.dorsatec.acidapechess;

import f.m0.c.a;
import f.m0.c.l;

final class PanelClickHandler extends f.m0.d.s implements l {
  final a<f.d0> onClick;

  PanelClickHandler(a<f.d0> onClick) {
    super(1);
    this.onClick = onClick;
  }

  @Override
  public Object invoke(Object view) {
    this.onChoiceSelected((IconTextView) view);
    return f.d0.a;
  }

  /**
   * The clicked view is ignored; only the stored action runs.
   */
  public final void onChoiceSelected(IconTextView it) {
    this.onClick.invoke();
  }
}
