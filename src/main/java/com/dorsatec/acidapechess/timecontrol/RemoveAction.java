/*
 * Menu callback that starts removal of one time control through the confirmation helper, using the
 * app of the action sheet it was added to.
 */
package com.dorsatec.acidapechess.timecontrol;

import com.dorsatec.acidapechess.timecontrol.core.TimeControlActions;

import app.chess.board.TimeControl2;
import app.ui.widget.ActionSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RemoveAction extends Lambda implements Function0 {
  final TimeControl2 item;
  final ActionSheet menu;

  public final void remove() {
    // The app is read from the menu when the item is chosen, not when the action is built.
    TimeControlActions.confirmRemoveTimeControl(this.item, this.menu.getApp());
  }

  @Override
  public Object invoke() {
    this.remove();
    return Unit.INSTANCE;
  }

  RemoveAction(TimeControl2 item, ActionSheet menu) {
    super(0);
    this.item = item;
    this.menu = menu;
  }
}
