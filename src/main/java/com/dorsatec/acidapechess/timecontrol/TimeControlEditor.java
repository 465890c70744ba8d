/*
 * Form for entering a time control's name and spec: a two-row table of labelled text fields above
 * a fixed block of example specs. Each field's text is exposed as an observable property built on
 * a property reference to this editor, so reading a property calls getNameText or getSpecText and
 * writing one sets the field. Typing in a field emits that property's change signal so observers
 * reread the trimmed value. Blank or whitespace-only input reads as null.
 */
package com.dorsatec.acidapechess.timecontrol;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.RowDefaults;
import app.ui.widget.TableContainer;
import app.ui.widget.TextField;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TimeControlEditor extends LinearContainer {

  /**
   * These initializers run before the constructor body, so the properties exist before the
   * listeners below refer to them; their getters dereference nameField and specField, which are
   * assigned only later in the constructor.
   */
  private final MutableObservable<String> nameProperty = ObservableFactoryKt.createFlowProperty(new NameProperty(this));

  private final MutableObservable<String> specProperty = ObservableFactoryKt.createFlowProperty(new SpecProperty(this));

  private final TextField nameField;
  private final TextField specField;

  public TimeControlEditor(App app) {
    super(app);
    useVerticalStyle();
    TableContainer table = ComponentFactory.createTableContainer(this);
    table.setExpanded(true);
    // addEntryField puts the row in the table; the table itself joins this editor only after both
    // rows exist.
    TextField nameEntry = addEntryField(table, TextUtils2.unchanged("Name:"), null);
    nameEntry.setContentDescription(TextUtils2.unchanged("Name entry"));
    // Typing in the name field notifies observers of the name property.
    final class NameChangedListener extends Lambda implements Function1 {
      NameChangedListener() {
        super(1);
      }

      public final void onTextChanged(Unit unit) {
        // Only a Unit signal is emitted; observers get the new value by reading the property,
        // which trims the text and turns blank into null.
        EmittersKt.emitUnit(TimeControlEditor.this.getNameProperty().getOnChanged());
      }

      @Override
      public Object invoke(Object value) {
        onTextChanged((Unit) value);
        return Unit.INSTANCE;
      }
    }
    BindingKt.subscribe(nameEntry.getTextState(), new NameChangedListener());
    this.nameField = nameEntry;
    TextField specEntry = addEntryField(table, TextUtils2.unchanged("Spec:"), null);
    specEntry.setContentDescription(TextUtils2.unchanged("Spec entry"));
    // Typing in the spec field notifies observers of the spec property.
    final class SpecChangedListener extends Lambda implements Function1 {
      SpecChangedListener() {
        super(1);
      }

      public final void onTextChanged(Unit unit) {
        EmittersKt.emitUnit(TimeControlEditor.this.getSpecProperty().getOnChanged());
      }

      @Override
      public Object invoke(Object value) {
        onTextChanged((Unit) value);
        return Unit.INSTANCE;
      }
    }
    BindingKt.subscribe(specEntry.getTextState(), new SpecChangedListener());
    this.specField = specEntry;
    add(table);
    TextRenderer examples = ComponentFactory.createTextRenderer(this);
    examples.setExpanded(true);
    examples.setMultiline(true);
    // The examples are static text and are not bound to the spec field.
    examples.setText(TextUtils2.unchanged("Example specs:\n\n\t15+10\n\t40/90 G/30+30\n\t40/100 20/50+30 G/15+30"));
    add(examples);
  }

  private final TextField addEntryField(TableContainer table, String label, String value) {
    // Text fields are always expanded to fill the rest of their row.
    return addLabeledControl(table, label, true, new TextFieldBuilder(value));
  }

  // Adds a table row holding a label followed by the control that the builder places in the row.
  private final <T extends Widget2> T addLabeledControl(TableContainer table, String label, boolean expand, Function1<? super RowDefaults, ? extends T> builder) {
    RowDefaults row = ComponentFactory.createRowDefaults(table);
    row.setFillWidth(true);
    TextRenderer labelView = ComponentFactory.createTextRenderer(row);
    labelView.setGravityVerticalCenter();
    labelView.setText(label);
    row.add(labelView);
    // The builder both creates the control and adds it to the row, so the label sits first and the
    // control second.
    T control = builder.invoke(row);
    control.setGravityVerticalCenter();
    control.setExpanded(expand);
    table.add(row);
    return control;
  }

  // Trimmed name, or null when the field is blank.
  public final String getNameText() {
    String text = this.nameField.getText();
    String name = null;
    if (text != null) {
      // For example "  15+10 " yields "15+10", while "   " trims to an empty string and yields
      // null.
      String trimmed = StringsKt.trim((CharSequence) text).toString();
      if (trimmed.length() != 0) {
        name = trimmed;
      }
    }
    return name;
  }

  public final MutableObservable<String> getNameProperty() {
    return this.nameProperty;
  }

  // Trimmed spec, or null when the field is blank.
  public final String getSpecText() {
    String text = this.specField.getText();
    String spec = null;
    if (text != null) {
      String trimmed = StringsKt.trim((CharSequence) text).toString();
      if (trimmed.length() != 0) {
        spec = trimmed;
      }
    }
    return spec;
  }

  public final MutableObservable<String> getSpecProperty() {
    return this.specProperty;
  }

  /**
   * Used by the name property's setter; the value is stored as given and is trimmed only when read
   * back.
   */
  public final void setNameText(String name) {
    this.nameField.setText(name);
  }

  public final void setSpecText(String spec) {
    this.specField.setText(spec);
  }
}
