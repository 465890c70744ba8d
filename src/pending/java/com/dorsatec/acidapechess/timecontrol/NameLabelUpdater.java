package com.dorsatec.acidapechess.timecontrol;

import com.dorsatec.acidapechess.timecontrol.core.TimeControlActions;
import com.pelnoria.apeapp.core.TextUtils2;

import app.chess.board.TimeControl2;
import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Shows the time control's name, or "Custom" for the custom entry.
final class NameLabelUpdater extends Lambda implements Function1 {
  final TextRenderer label;
  final TimeControlItemView itemView;

  /**
   * The custom entry is found with equals, not identity. A null name on any other entry is passed
   * to the label unchanged.
   */
  public final void updateNameLabel(Unit unit) {
    // Any model equal to the custom entry shows the fixed text instead of its own name.
    this.label.setText(Intrinsics.areEqual(this.itemView.getModel(), TimeControlActions.getCUSTOM(TimeControl2.COMPANION))
        ? TextUtils2.unchanged("Custom") : this.itemView.getModel().getName());
  }

  @Override
  public Object invoke(Object value) {
    this.updateNameLabel((Unit) value);
    return Unit.INSTANCE;
  }

  NameLabelUpdater(TextRenderer label, TimeControlItemView itemView) {
    super(1);
    this.label = label;
    this.itemView = itemView;
  }
}
