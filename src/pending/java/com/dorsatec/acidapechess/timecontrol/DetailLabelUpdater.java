package com.dorsatec.acidapechess.timecontrol;

import com.dorsatec.acidapechess.timecontrol.core.TimeControlActions;
import com.pelnoria.apeapp.core.TextUtils2;

import app.chess.board.TimeControl2;
import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Shows the time control's description, or a hint for the custom entry.
final class DetailLabelUpdater extends Lambda implements Function1 {
  final TextRenderer label;
  final TimeControlItemView itemView;

  /**
   * Uses the time control's toString as its description, so changing that format changes this
   * label.
   */
  public final void updateDetailLabel(Unit unit) {
    // The custom entry is detected with equals and gets fixed hint text.
    this.label.setText(Intrinsics.areEqual(this.itemView.getModel(), TimeControlActions.getCUSTOM(TimeControl2.COMPANION))
        ? TextUtils2.unchanged("Custom time and increment") : this.itemView.getModel().toString());
  }

  @Override
  public Object invoke(Object value) {
    this.updateDetailLabel((Unit) value);
    return Unit.INSTANCE;
  }

  DetailLabelUpdater(TextRenderer label, TimeControlItemView itemView) {
    super(1);
    this.label = label;
    this.itemView = itemView;
  }
}
