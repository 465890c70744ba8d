/*
 * Text entry widget built on a platform TextInput that the app's widget factory creates. The
 * private constructor hands that one TextInput to the superclass and stores it as text, input-type
 * and focus delegate, so every setter here forwards to the same object. The select-all-on-focus
 * flag goes through an observable style delegate wrapping a reference to the input's own flag. As
 * a ModelView its model is the widget text and its observable is the text state.
 */
package app.ui.widget;

import app.ui.style.DelegateFactory;
import app.ui.style.ObservableDelegate;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class TextField extends StyledTextView implements ModelView<String> {
    /**
     * Property metadata for selectAllOnFocus, passed to selectAllFlag on each get and set.
     */
    static final KProperty<?>[] delegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(TextField.class, "selectAllOnFocus", "getSelectAllOnFocus()Z", 0))};
    private final ObservableDelegate selectAllFlag;
    private final TextInput focusDelegate;
    private final TextInput inputTypeDelegate;
    private final TextInput textDelegate;

    public static final class Companion {
        private static final Capitalization capitalizationDefault = Capitalization.UNSPECIFIED;
        private static final InputType inputTypeDefault = InputType.TEXT;
        public static final Companion INSTANCE = new Companion();
        private static final boolean selectAllDefault = false;

        private Companion() {
        }

        public final boolean getSelectAllOnFocus() {
            return selectAllDefault;
        }

        public final InputType getInputType() {
            return inputTypeDefault;
        }

        public final Capitalization getCapitalization() {
            return capitalizationDefault;
        }
    }

    private TextField(TextInput textInput) {
        super(textInput);
        this.textDelegate = textInput;
        this.inputTypeDelegate = textInput;
        // Wraps the input's selectAllOnFocus in a style delegate, so reads and writes of the flag
        // reach the TextInput.
        this.selectAllFlag = DelegateFactory.observableWithDefaults(this, new MutablePropertyReference0Impl(textInput, TextInput.class, "selectAllOnFocus", "getSelectAllOnFocus()Z", 0) {
            @Override
            public Object get() {
                return Boolean.valueOf(((TextInput) this.receiver).isSelectAllOnFocus());
            }

            @Override
            public void set(Object obj) {
                ((TextInput) this.receiver).setSelectAllOnFocus(((Boolean) obj).booleanValue());
            }
        }, null, 2, null);
        this.focusDelegate = textInput;
    }

    private final TextInput getInputDelegate() {
        // Casts the delegate given to the superclass, which is the same TextInput held in the
        // fields.
        return (TextInput) getDelegate();
    }

    public final void setValidator(Function3<? super TextField, ? super Capitalization, ? super KeyEvent2, Boolean> validator) {
        this.focusDelegate.setValidator(validator);
    }

    @Override
    public MutableObservable<String> getObservable() {
        return getTextState();
    }

    @Override
    public void setModel(String value) {
        // Setting the model replaces the text and getModel reads the text back, so model and text
        // stay one value.
        setText(value);
    }

    public final void setInputType(InputType inputType) {
        this.inputTypeDelegate.setInputType(inputType);
    }

    public final void clearFocus() {
        getInputDelegate().clearFocus();
    }

    public final boolean isSelectAllOnFocus() {
        return ((Boolean) this.selectAllFlag.getValue(this, delegates[0])).booleanValue();
    }

    public final InputType getInputType() {
        return this.inputTypeDelegate.getInputType();
    }

    public final void setSelectAllOnFocus(boolean value) {
        this.selectAllFlag.setValue(this, delegates[0], Boolean.valueOf(value));
    }

    /** Masks the entered text (a password field). */
    public final void setPassword(boolean password) {
        this.textDelegate.setPassword(password);
    }

    public final void setCapitalization(Capitalization capitalization) {
        this.textDelegate.setCapitalization(capitalization);
    }

    /**
     * Cached copy of the last hint set; null until setHint runs.
     */
    private String hint;

    /** Text describing what to enter, for an empty field. */
    public final String getHint() {
        // Returns the cached copy, not a value read back from the input.
        return this.hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
        this.textDelegate.setHint(hint);
    }

    @Override
    public String getModel() {
        return getText();
    }

    public TextField(App app) {
        // Asks the app's widget factory for a new platform input for each field.
        this(app.getWidgetFactory().createTextInput());
    }
}
