package com.dorsatec.acidapechess.engine.options;

import android.content.Context;
import android.view.View;

import com.dorsatec.acidapechess.ChoicePreference;
import com.dorsatec.acidapechess.LabeledView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is a LabeledView wrapping a ChoicePreference. The read, write and listener methods
 * unwrap it through getView.
 */
public final class ComboOption extends EngineOptionControl {
  private final List<String> options;

  @Override
  public View createView(Context context) {
    LabeledView view = new LabeledView<>(context, new ChoicePreference(context, null, 2, null));
    view.setLabel(this.getName());
    ((ChoicePreference) view.getView()).setDialogTitle(this.getName());
    {
      ChoicePreference preference = (ChoicePreference) view.getView();
      List<String> options = this.options;
      // Sized to the option count. The default of 10 is used only if the size can't be determined.
      ArrayList<ChoicePreference.ChoiceItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
      for (String option : options) {
        // Missing entries are shown as empty choices
        String label = option == null ? "" : option;
        // Both ChoiceItem arguments get the same text, so a null entry and an empty entry look
        // identical.
        items.add(new ChoicePreference.ChoiceItem(label, label));
      }
      preference.setItems(items);
    }
    return view;
  }

  @Override
  public Object readFromView(View view) {
    return ((ChoicePreference) ((LabeledView) view).getView()).getSelection();
  }

  @Override
  public void setOnChange(View view, Function0<Unit> value) {
    ((ChoicePreference) ((LabeledView) view).getView()).setOnSelectionChanged(new ComboSelectionCallback(value));
  }

  @Override
  public void writeToView(View view, Object value) {
    ((ChoicePreference) ((LabeledView) view).getView()).setSelection((String) value);
  }

  @Override
  public ComboOption copy() {
    // The options list is shared with the copy, not duplicated.
    ComboOption copy = new ComboOption(this.getName(), (String) this.getDefaultValue(), this.options);
    copy.setValue(this.getValue());
    return copy;
  }

  @Override
  public ComboEngineOptionState toEngineOptionState() {
    ComboEngineOptionState state = new ComboEngineOptionState();
    state.setName(this.getName());
    {
      Object obj = this.getValue();
      state.setValue((String) obj);
    }
    {
      Object obj = this.getDefaultValue();
      state.setDefaultValue((String) obj);
    }
    // The state receives the same list instance this control holds.
    state.setValues(this.options);
    return state;
  }

  public ComboOption(String name, String defaultOption, List<String> options) {
    super(name, defaultOption);
    this.options = options;
  }

  /**
   * The state's value replaces the default that the base constructor set.
   */
  public ComboOption(ComboEngineOptionState state) {
    this(state.getName(), state.getDefaultValue(), state.getValues());
    setValue(state.getValue3());
  }
}
