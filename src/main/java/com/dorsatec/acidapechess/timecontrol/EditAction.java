/*
 * Menu callback that opens the editor for one time control, using the app taken from the action
 * sheet it was added to.
 */
package com.dorsatec.acidapechess.timecontrol;

import com.dorsatec.acidapechess.timecontrol.core.TimeControlActions;

import app.chess.board.TimeControl2;
import app.ui.widget.ActionSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EditAction extends Lambda implements Function0 {
  final TimeControl2 item;
  final ActionSheet menu;

  public final void edit() {
    // The app is read from the menu when the item is chosen, not when the action is built.
    TimeControlActions.editTimeControl(this.item, this.menu.getApp());
  }

  @Override
  public Object invoke() {
    this.edit();
    return Unit.INSTANCE;
  }

  EditAction(TimeControl2 item, ActionSheet menu) {
    super(0);
    this.item = item;
    this.menu = menu;
  }
}
