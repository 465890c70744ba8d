package com.dorsatec.acidapechess.engine.options;

import android.content.Context;
import android.view.View;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ViewWidgets;
import com.dorsatec.acidapechess.EngineBackend;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.NumberSlider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class IntOption extends EngineOptionControl {
  /**
   * This is the sessionId from the constructor. createView compares it with the primary slot.
   */
  private final int slot;

  private final int min;

  private final int max;

  @Override
  public View createView(Context context) {
    NumberSlider slider = new NumberSlider(ContextUtils.getApp(context));
    slider.setLabel(this.getName());
    slider.setMinValue(this.min);
    slider.setMaxValue(this.max);
    slider.setKeyboardButtonVisible(true);
    // The "Hash" option of this slot is a size in megabytes
    if (slot == EngineBackend.Companion.getPrimarySlot() && Intrinsics.areEqual(this.getName(), "Hash")) {
      slider.setValueFormatter(MegabyteFormatter.INSTANCE);
    }
    return ComponentViewKt.getView(slider);
  }

  @Override
  public Object readFromView(View view) {
    // The view is the wrapper returned by ComponentViewKt.getView. requireLayoutItem recovers the
    // NumberSlider.
    return ((NumberSlider) ViewWidgets.requireLayoutItem(view)).getValue();
  }

  @Override
  public void setOnChange(View view, Function0<Unit> value) {
    ((NumberSlider) ViewWidgets.requireLayoutItem(view)).setOnValueCommitted(value);
  }

  @Override
  public void writeToView(View view, Object value) {
    NumberSlider slider = (NumberSlider) ViewWidgets.requireLayoutItem(view);
    Integer intValue = (Integer) value;
    // A null value moves the slider to 0.
    slider.setValueFromUser(intValue != null ? intValue.intValue() : 0);
  }

  @Override
  public IntOption copy() {
    // The default is unboxed, so a null default throws. The copy keeps the slot, bounds and
    // current value.
    IntOption copy = new IntOption(this.slot, this.getName(), ((Integer) this.getDefaultValue()).intValue(), this.min, this.max);
    copy.setValue(this.getValue());
    return copy;
  }

  public final int getMax() {
    return this.max;
  }

  public final int getMin() {
    return this.min;
  }

  @Override
  public IntEngineOptionState toEngineOptionState() {
    IntEngineOptionState state = new IntEngineOptionState();
    state.setName(this.getName());
    {
      Integer value = (Integer) this.getValue();
      // A null value is stored as 0. The default is handled the same way below.
      state.setValue(value != null ? value.intValue() : 0);
    }
    {
      Integer defaultValue = (Integer) this.getDefaultValue();
      state.setDefaultValue(defaultValue != null ? defaultValue.intValue() : 0);
    }
    state.setMin(this.min);
    state.setMax(this.max);
    return state;
  }

  public IntOption(int sessionId, String name, int defaultValue, int min, int max) {
    super(name, defaultValue);
    this.slot = sessionId;
    this.min = min;
    this.max = max;
  }

  /**
   * The slot comes from the caller because the state carries none. The state's value replaces the
   * default.
   */
  public IntOption(int sessionId, IntEngineOptionState state) {
    this(sessionId, state.getName(), state.getDefaultValue(), state.getMin(), state.getMax());
    setValue(state.getValue());
  }
}
