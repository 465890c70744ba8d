/*
 * Asks for text in a fullscreen OK/Cancel dialog whose OK button follows an optional validator.
 * The constructor nests a vertical container holding a text field and subscribes to the field's
 * changes, so every edit re-runs validate. The container is kept so helper text can be added
 * beneath the field later. Input type, select-all, multiline, max lines and text are not stored
 * here. Each goes through a reference delegate whose Ref object binds to the text field, paired
 * with its index into delegates.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.observable2.BindingKt;

public class TextInputDialog extends ConfirmDialog {
  /**
   * Descriptor order fixes the indices used below: 0 inputType, 1 selectAllOnFocus, 2 multiline, 3
   * maxLines, 4 text; each accessor must pass its own index.
   */
  static final kotlin.reflect.KProperty<Object>[] delegates;
  private final TextField dialog;
  /**
   * Vertical container holding the text field and, when set, the helper text.
   */
  private final LinearContainer messageFactory;
  private final ReferenceDelegate inputTypeDelegate = ReferenceDelegates.create(this,
      InputTypeRef.INSTANCE);
  private final ReferenceDelegate selectAllOnFocusDelegate = ReferenceDelegates.create(this,
      SelectAllOnFocusRef.INSTANCE);
  private final ReferenceDelegate multilineDelegate = ReferenceDelegates.create(this,
      MultilineRef.INSTANCE);
  private final ReferenceDelegate maxLinesDelegate = ReferenceDelegates.create(this,
      MaxLinesRef.INSTANCE);
  private final ReferenceDelegate textDelegate = ReferenceDelegates.create(this, TextRef.INSTANCE);
  /**
   * Helper text renderer, created on the first non-null helper text and null otherwise.
   */
  private TextRenderer messageDialog;
  /**
   * Null means any text is accepted.
   */
  private kotlin.jvm.functions.Function1<? super String, Boolean> validator;

  public TextInputDialog(App app) {
    super(app);
    this.setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
    this.setFocusContents(false);
    this.setFullscreen(true);
    this.setCancelable(true);
    this.setConfirmOnEnter(true);

    final LinearContainer contents = ComponentFactory.createLinearContainer(this);
    contents.useVerticalStyle();
    final TextField textField = ComponentFactory.createTextField(contents);
    textField.setFillWidth(true);
    textField.setCapitalization(Capitalization.DONE);

    // Re-run the validator whenever the text changes
    BindingKt.subscribe(textField.getObservable(), new ValueChangedListener());
    // The value add returns is kept as the text field that every Ref object reaches through
    // dialogOf.
    this.dialog = contents.add(textField);
    this.messageFactory = this.add(contents);
    // Runs after this.dialog is assigned, because the delegate reaches the text field through
    // dialogOf.
    this.setSelectAllOnFocus(true);
  }

  public static final TextField dialogOf(TextInputDialog textInputDialog) {
    return textInputDialog.dialog;
  }

  public static final void onValueChanged(TextInputDialog textInputDialog) {
    textInputDialog.validate();
  }

  /**
   * Without a validator OK stays enabled; otherwise OK follows the validator's answer for the
   * current text, so a non-empty check disables OK for "" and enables it for "a".
   */
  private void validate() {
    final kotlin.jvm.functions.Function1<? super String, Boolean> currentValidator = this.validator;
    final boolean enabled =
        currentValidator == null ? true : currentValidator.invoke(
            this.getText()).booleanValue();
    this.setConfirmEnabled(enabled);
  }

  /**
   * Null detaches and drops the helper renderer. Any other string reuses the existing renderer, or
   * first creates one, multiline and full width, added to the container after the text field.
   */
  public final void setHelperText(String string) {
    if (string == null) {
      Widget2 component = this.messageDialog;
      if (component != null) {
        component.detach();
      }
      this.messageDialog = null;
    } else {
      if (this.messageDialog == null) {
        final LinearContainer host = this.messageFactory;
        TextRenderer component2 = ComponentFactory.createTextRenderer(host);
        component2.setFillWidth(true);
        component2.setMultiline(true);
        this.messageDialog = host.add(component2);
      }
      this.messageDialog.setText(string);
    }
  }

  /**
   * Validating at once brings the OK button in line with the new rule before the next edit.
   */
  public final void setValidator(kotlin.jvm.functions.Function1<? super String, Boolean> validator) {
    this.validator = validator;
    this.validate();
  }

  public final void setInputType(InputType inputType) {
    this.inputTypeDelegate.setValue(this, TextInputDialog.delegates[0], inputType);
  }

  public final String getText() {
    return (String) this.textDelegate.getValue(this, TextInputDialog.delegates[4]);
  }

  public final void setMultiline(boolean multiline) {
    this.multilineDelegate.setValue(this, TextInputDialog.delegates[2], Boolean.valueOf(multiline));
  }

  public final void setMaxLines(int maxLines) {
    this.maxLinesDelegate.setValue(this, TextInputDialog.delegates[3],
        Integer.valueOf(maxLines));
  }

  public final void setSelectAllOnFocus(boolean selectAllOnFocus) {
    this.selectAllOnFocusDelegate.setValue(this, TextInputDialog.delegates[1],
        Boolean.valueOf(selectAllOnFocus));
  }

  public final void setText(String string) {
    this.textDelegate.setValue(this, TextInputDialog.delegates[4], string);
  }

  static {
    delegates = new kotlin.reflect.KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextInputDialog.class, "inputType", "getInputType()Lcom/pelnoria/apeapp/ui/InputType;", 0)),
        kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextInputDialog.class, "selectAllOnFocus", "getSelectAllOnFocus()Z", 0)),
        kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextInputDialog.class, "multiline", "getMultiline()Z", 0)),
        kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextInputDialog.class, "maxLines", "getMaxLines()I", 0)),
        kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextInputDialog.class, "text", "getText()Ljava/lang/String;", 0))};
  }

  /**
   * Change listener on the text field's observable; it ignores the value it receives and only
   * triggers validation.
   */
  private final class ValueChangedListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    ValueChangedListener() {
      super(1);
    }

    public final void handle(kotlin.Unit unit) {
      TextInputDialog.onValueChanged(TextInputDialog.this);
    }

    @Override
    public kotlin.Unit invoke(Object obj) {
      this.handle((kotlin.Unit) obj);
      return kotlin.Unit.INSTANCE;
    }
  }
}
