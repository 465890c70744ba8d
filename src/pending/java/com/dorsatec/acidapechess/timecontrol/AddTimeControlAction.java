package com.dorsatec.acidapechess.timecontrol;

import com.dorsatec.acidapechess.timecontrol.core.TimeControlListManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound call of showAddDialog. The receiver must be a TimeControlListManager, or
 * invoke throws ClassCastException.
 */
final class AddTimeControlAction extends FunctionReferenceImpl implements Function0 {
  AddTimeControlAction(Object receiver) {
    super(0, receiver, TimeControlListManager.class, "showAddDialog", "showAddDialog()V", 0);
  }

  public final void addTimeControl() {
    ((TimeControlListManager) this.receiver).showAddDialog();
  }

  @Override
  public Object invoke() {
    this.addTimeControl();
    return Unit.INSTANCE;
  }
}
