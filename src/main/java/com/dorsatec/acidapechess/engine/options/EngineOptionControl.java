package com.dorsatec.acidapechess.engine.options;

import android.content.Context;
import android.view.View;

import com.dorsatec.acidapechess.engine.core.EngineDataFileManager;

import app.ui.widget.App;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Creates and manages a UI component for configuring an engine option.
 */
public abstract class EngineOptionControl {
  /**
   * This option's name, as displayed to the user.
   */
  private final String name;

  /**
   * The default value for this option.
   */
  private final Object defaultValue;

  /**
   * This option's current value.
   */
  private Object value;

  /**
   * Returns Android views for configuring this option.
   */
  public abstract View createView(Context context);

  /**
   * Writes the given value to the view.
   */
  public abstract void writeToView(View view, Object arg);

  /**
   * Reads the value from the given view.
   */
  public abstract Object readFromView(View view);

  /**
   * Sets the callback for when the value changes.
   */
  public abstract void setOnChange(View view, Function0<Unit> value);

  /**
   * Returns the serializable state of this option.
   */
  public abstract EngineOptionState toEngineOptionState();

  /**
   * Returns the data file path for this option; null by default.
   */
  public String getDataFilePath(EngineDataFileManager dataFileManager) {
    // Subclasses backed by a data file override this. The base returns null.
    return null;
  }

  /**
   * Returns the value for this option.
   */
  public Object readValue(App context) {
    // The base ignores the context and returns the stored value. fetchValue below behaves the
    // same.
    return value;
  }

  /**
   * Fetches the value for this option.
   */
  public Object fetchValue(App ctx) {
    return value;
  }

  /**
   * Copies this option control.
   */
  public abstract EngineOptionControl copy();

  /**
   * The value starts equal to the default until setValue is called.
   */
  public EngineOptionControl(String name, Object defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue;
    this.value = defaultValue;
  }

  public final Object getDefaultValue() {
    return defaultValue;
  }

  public final String getName() {
    return name;
  }

  public final Object getValue() {
    return value;
  }

  public final void setValue(Object value) {
    this.value = value;
  }

  public static final class Factory {
    /**
     * Maps each state subtype to its control. Every StringEngineOptionState becomes a
     * PathEngineOption, and sessionId is used only for IntOption. An unmatched subtype throws
     * NoWhenBranchMatchedException.
     */
    public final EngineOptionControl create(int sessionId, EngineOptionState engineOption) {
      if (engineOption instanceof BooleanEngineOptionState) {
        return new BooleanOption((BooleanEngineOptionState) engineOption);
      } else if (engineOption instanceof IntEngineOptionState) {
        return new IntOption(sessionId, (IntEngineOptionState) engineOption);
      } else if (engineOption instanceof StringEngineOptionState) {
        return new PathEngineOption((StringEngineOptionState) engineOption);
      } else if (engineOption instanceof ComboEngineOptionState) {
        return new ComboOption((ComboEngineOptionState) engineOption);
      } else {
        throw new NoWhenBranchMatchedException();
      }
    }

    private Factory() {
    }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Single shared Factory, reached as EngineOptionControl.Companion.
   */
  public static final EngineOptionControl.Factory Companion = new Factory(null);
}
