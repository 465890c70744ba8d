package com.dorsatec.acidapechess.timecontrol;

import app.ui.widget.ComponentFactory;
import app.ui.widget.RowDefaults;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextField;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Creates a text field with the given initial text and adds it to the row.
final class TextFieldBuilder extends Lambda<TextField> implements Function1<RowDefaults, TextField> {
  /**
   * Initial text; may be null, since the editor passes null.
   */
  final String defaultText;

  TextFieldBuilder(String defaultText) {
    super(1);
    this.defaultText = defaultText;
  }

  @Override
  public final TextField invoke(RowDefaults row) {
    // The field gets the row as its parent. The cast assumes addChild returns the field it was
    // given.
    StyledTextView field = ComponentFactory.createTextField(row);
    field.setText(this.defaultText);
    return (TextField) row.add(field);
  }
}
