package com.dorsatec.acidapechess.engine.options;

import android.content.Context;
import android.view.View;

import com.dorsatec.acidapechess.ToggleSwitch;
import com.dorsatec.acidapechess.ViewBuildersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

/**
 * The view is a ToggleSwitch. Every method here casts to it, so it needs the view that createView
 * returned.
 */
public final class BooleanOption extends EngineOptionControl {
  @Override
  public View createView(Context context) {
    // Locale.US keeps the upper-cased label the same on every device locale, for example under
    // Turkish rules for "i".
    return ViewBuildersKt.withText(ViewBuildersKt.withPaddingEnd(new ToggleSwitch(context, null, 2, null)), getName().toUpperCase(Locale.US));
  }

  @Override
  public Object readFromView(View view) {
    return ((ToggleSwitch) view).getChecked();
  }

  @Override
  public void setOnChange(View view, Function0<Unit> value) {
    ((ToggleSwitch) view).setWhenToggled(new ToggleCallback(value));
  }

  @Override
  public void writeToView(View view, Object value) {
    ((ToggleSwitch) view).setChecked(Intrinsics.areEqual((Boolean) value, true));
  }

  @Override
  public BooleanOption copy() {
    // The default is unboxed, so a null default throws. The copy keeps the current value, not only
    // the default.
    BooleanOption copy = new BooleanOption(getName(), ((Boolean) this.getDefaultValue()).booleanValue());
    copy.setValue(this.getValue());
    return copy;
  }

  @Override
  public BooleanEngineOptionState toEngineOptionState() {
    BooleanEngineOptionState state = new BooleanEngineOptionState();
    state.setName(this.getName());
    {
      Boolean obj = (Boolean) this.getValue();
      // A null value is stored as false. The same applies to the default below.
      state.setValue(obj != null ? obj.booleanValue() : false);
    }
    {
      Boolean obj = (Boolean) this.getDefaultValue();
      state.setDefaultValue(obj != null ? obj.booleanValue() : false);
    }
    return state;
  }

  public BooleanOption(String name, boolean defaultValue) {
    super(name, defaultValue);
  }

  /**
   * The base constructor sets value to the default first, then the state's value replaces it.
   */
  public BooleanOption(BooleanEngineOptionState state) {
    this(state.getName(), state.getDefaultValue());
    setValue(state.getValue2());
  }
}
