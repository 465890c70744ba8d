/*
 * Builds a single-line text input widget on top of an Android EditText. The constructor sets
 * defaults for the IME action, the input type and an observable select-all-on-focus flag. onInit
 * then configures the view and installs a watcher that reports user edits. applyInputType turns
 * the InputType enum and the password flag into Android input-type bits. The Capitalization values
 * are mapped to and from integer editor action ids; incoming editor actions go to the handler
 * given to setValidator. The inner EntryEditText routes view callbacks through the widget's
 * handle* methods, the same way the other widgets do.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;

import app.ui.widget.App;
import app.ui.widget.Capitalization;
import app.ui.widget.CountProvider;
import app.ui.widget.InputType;
import app.ui.widget.KeyEvent2;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextField;
import app.ui.widget.TextInput;
import ui.ripple.spec.RippleSpec;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class EditEntry extends TextFieldWidget implements TextInput
{
    /**
     * The last handler given to setValidator, or null when none is set.
     */
    private Function3<? super TextField, ? super Capitalization, ? super KeyEvent2, Boolean> editorActionHandler;

    /**
     * A one-element array holding a property reference for selectAllOnFocus, passed as the
     * property identity on every delegate getValue and setValue call.
     */
    static final KProperty<Object>[] selectAllOnFocusProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(EditEntry.class, "selectAllOnFocus", "getSelectAllOnFocus()Z", 0))};

    public EditEntry(App app)
    {
        super(app);

        imeAction = TextField.Companion.INSTANCE.getCapitalization();
        inputType = TextField.Companion.INSTANCE.getInputType();
        // The delegate is created with SelectAllOnFocusHandler, which pushes the flag to the view
        // through applySelectAllOnFocus.
        selectAllOnFocusDelegate = ValueStates.booleanState(this, TextField.Companion.INSTANCE.getSelectAllOnFocus(), SelectAllOnFocusHandler.instance);

        // getEditText casts getView, so the installed view must be an EditText subclass.
        setView(new EntryEditText());
    }

    @Override
    protected void onInit()
    {
        super.onInit();

        // When the debug animation duration scale is exactly 0, the text cursor is hidden.
        if (getApp().getDebugInfo().getAnimationDurationScale() == 0f)
        {
            getTextView().setCursorVisible(false);
        }

        // Copies the current select-all-on-focus value to the view once, during initialization.
        updateSelectAllOnFocus();

        // Input type is applied here only when suggestions are off, so the no-suggestions flag is
        // present from the start. Otherwise the view keeps its type until setInputType runs.
        if (getApp().getDebugInfo().getEnableTextSuggestions() == false)
        {
            applyInputType();
        }

        // Only afterTextChanged does any work; the other two callbacks are empty.
        getTextView().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
            {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
            {

            }

            @Override
            public void afterTextChanged(final Editable editable)
            {
                // only edits made by the user are reported
                if (isUpdating() == false)
                {
                    ((StyledTextView) getWidget()).onTextChanged();
                }
            }
        });
    }

    /**
     * Left empty, so ripple specs are not applied to this widget's view.
     */
    @Override
    public void applyBackground(RippleSpec rippleSpec)
    {

    }

    @Override
    public CountProvider getCounter()
    {
        // The counter is unsupported here: both the getter and the setter throw.
        throw new UnsupportedOperationException("the markup property cannot be used with an Entry");
    }

    @Override
    public void setCounter(CountProvider newValue)
    {
        throw new UnsupportedOperationException("the markup property cannot be used with an Entry");
    }

    @Override
    public void setValidator(Function3<? super TextField, ? super Capitalization, ? super KeyEvent2, Boolean> newValue)
    {
        editorActionHandler = newValue;
        // A null handler removes the editor action listener. Otherwise each action is passed
        // through dispatchEditorAction, and its result decides whether the action counts as
        // handled.
        getTextView().setOnEditorActionListener(newValue == null ? null : (textView, actionId, event) -> dispatchEditorAction(newValue, this, textView, actionId, event));
    }

    @Override
    protected void applyInputType()
    {
        final int keyboardCapabilities;

        // Picks the input class and number flags. For example, SIGNED_DECIMAL combines
        // TYPE_CLASS_NUMBER with both the SIGNED and DECIMAL flags.
        switch (getInputType())
        {
            case TEXT:
                keyboardCapabilities = android.text.InputType.TYPE_CLASS_TEXT;
                break;
            case NUMBER:
                keyboardCapabilities = android.text.InputType.TYPE_CLASS_NUMBER;
                break;
            case SIGNED_NUMBER:
                keyboardCapabilities = android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case DECIMAL:
                keyboardCapabilities = android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case SIGNED_DECIMAL:
                keyboardCapabilities = android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        final int valueCapabilities;

        // Password mode adds the matching password variation. It is only allowed for TEXT, NUMBER
        // and SIGNED_NUMBER; the decimal types throw IllegalStateException.
        if (isPassword())
        {
            switch (getInputType())
            {
                case TEXT:
                    valueCapabilities = keyboardCapabilities | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    break;
                case NUMBER:
                case SIGNED_NUMBER:
                    valueCapabilities = keyboardCapabilities | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                    break;
                case DECIMAL:
                    throw new IllegalStateException("isPassword=true is not compatible with inputType=InputType.DECIMAL");
                case SIGNED_DECIMAL:
                    throw new IllegalStateException("isPassword=true is not compatible with inputType=InputType.SIGNED_DECIMAL");
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        else
        {
            valueCapabilities = keyboardCapabilities;
        }

        // The selection is read before setInputType and restored afterwards, so changing the type
        // keeps the caret or selected range in place.
        final int prevStart = getEditText().getSelectionStart();
        final int prevEnd = getEditText().getSelectionEnd();

        int extendedCapabilities = valueCapabilities;

        // When the debug setting turns suggestions off, the no-suggestions flag is added on top of
        // the computed type.
        if (getApp().getDebugInfo().getEnableTextSuggestions() == false)
        {
            extendedCapabilities = extendedCapabilities | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }

        getTextView().setInputType(extendedCapabilities);
        getEditText().setSelection(prevStart, prevEnd);
    }

    /**
     * Holds the current IME action as a Capitalization value; toImeOption turns it into the
     * integer sent to the view.
     */
    private Capitalization imeAction;

    @Override
    public void setCapitalization(Capitalization newValue)
    {
        imeAction = newValue;
        getTextView().setImeOptions(toImeOption(getImeAction()));
    }

    @Override
    public void setHint(String hint)
    {
        getTextView().setHint(hint);
    }

    public Capitalization getImeAction()
    {
        return imeAction;
    }

    private InputType inputType;

    @Override
    public InputType getInputType()
    {
        return inputType;
    }

    @Override
    public void setInputType(InputType newValue)
    {
        // Every call re-applies the type straight away, whatever the suggestions setting.
        inputType = newValue;
        applyInputType();
    }

    @Override
    public void setText(final String newValue)
    {
        CharSequence text = getTextView().getText();
        // Skips the update when the displayed text already equals the new value, null included.
        // This avoids resetting the view with identical text.
        if (Intrinsics.areEqual(newValue, text == null ? null : text.toString()) == false)
        {
            super.setText(newValue);
        }
    }

    /**
     * Inner EditText subclass built with the widget's context. Its overrides hand each platform
     * callback to the widget as a function the widget may run.
     */
    private final class EntryEditText extends EditText
    {
        public EntryEditText()
        {
            super(AppContextKt.getContext(EditEntry.this));
        }

        @Override
        public void onDraw(final Canvas canvas)
        {
            EditEntry.this.handleDraw(canvas, new Function0<Unit>()
            {
                @Override
                public Unit invoke()
                {
                    EntryEditText.super.onDraw(canvas);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Measurement passes both the platform onMeasure and a way to set explicit dimensions,
            // since setMeasuredDimension is reachable only from inside the view.
            EditEntry.this.handleMeasure(widthMeasureSpec, heightMeasureSpec, new Function0<Unit>()
            {
                @Override
                public Unit invoke()
                {
                    EntryEditText.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return Unit.INSTANCE;
                }
            }, new Function2<Integer, Integer, Unit>()
            {
                @Override
                public Unit invoke(final Integer width, final Integer height)
                {
                    setMeasuredDimension(width, height);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
        {
            EditEntry.this.handleLayout(changed, left, top, right, bottom, new Function0<Unit>()
            {
                @Override
                public Unit invoke()
                {
                    EntryEditText.super.onLayout(changed, left, top, right, bottom);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event)
        {
            return EditEntry.this.handleTouchEvent(event, new Function0<Boolean>()
            {
                @Override
                public Boolean invoke()
                {
                    return EntryEditText.super.onTouchEvent(event);
                }
            });
        }

        @Override
        public boolean onKeyPreIme(final int keyCode, final KeyEvent event)
        {
            // keyCode is captured only for the fallback super call; handleKeyPreIme receives just
            // the event.
            return EditEntry.this.handleKeyPreIme(event, new Function0<Boolean>()
            {
                @Override
                public Boolean invoke()
                {
                    return EntryEditText.super.onKeyPreIme(keyCode, event);
                }
            });
        }
    }

    // Passes an editor action on to the handler, with the action id mapped to its enum value.
    private static boolean dispatchEditorAction(Function3 handler, EditEntry widget, TextView textView, int actionId, KeyEvent event)
    {
        // The handler receives the outer widget, the mapped action and a wrapped key event, or
        // null when there is no event. Its return value is unboxed, so it must return a non-null
        // Boolean.
        return ((Boolean) handler.invoke(widget.getWidget(), widget.toImeAction(actionId), event == null ? null : new KeyEventWrapper(event))).booleanValue();
    }

    /**
     * Ids 1 to 7 map to named actions; any other id, including 0, gives UNSPECIFIED.
     */
    private final Capitalization toImeAction(int actionId)
    {
        switch (actionId)
        {
            case 1:
                return Capitalization.NONE;
            case 2:
                return Capitalization.GO;
            case 3:
                return Capitalization.SEARCH;
            case 4:
                return Capitalization.SEND;
            case 5:
                return Capitalization.NEXT;
            case 6:
                return Capitalization.DONE;
            case 7:
                return Capitalization.PREVIOUS;
            default:
                return Capitalization.UNSPECIFIED;
        }
    }

    /**
     * The inverse of toImeAction. For example, NEXT becomes 5, which toImeAction maps back to
     * NEXT, and UNSPECIFIED becomes 0.
     */
    private final int toImeOption(Capitalization capitalization)
    {
        switch (capitalization)
        {
            case NONE:
                return 1;
            case PREVIOUS:
                return 7;
            case NEXT:
                return 5;
            case GO:
                return 2;
            case SEARCH:
                return 3;
            case SEND:
                return 4;
            case DONE:
                return 6;
            case UNSPECIFIED:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    protected final EditText getEditText()
    {
        return (EditText) getView();
    }

    private final void updateSelectAllOnFocus()
    {
        // Pushes the delegate's current value to the EditText.
        getTextView().setSelectAllOnFocus(isSelectAllOnFocus());
    }

    @Override
    public boolean isSelectAllOnFocus()
    {
        return selectAllOnFocusDelegate.getValue(this, selectAllOnFocusProperties[0]);
    }

    private final ObservableBooleanDelegate selectAllOnFocusDelegate;

    @Override
    public void setSelectAllOnFocus(boolean newValue)
    {
        // Stores the value through the delegate, whose SelectAllOnFocusHandler then re-applies it
        // to the view.
        selectAllOnFocusDelegate.setValue(this, selectAllOnFocusProperties[0], newValue);
    }

    @Override
    public void clearFocus()
    {
        // Only hides the soft keyboard for the text view; the base clearFocus is not called here.
        ViewWidgets.hideKeyboard(getTextView());
    }

    @Override
    public String getText()
    {
        CharSequence text = getTextView().getText();
        // Returns null rather than throwing when the view has no text.
        return text == null ? null : text.toString();
    }

    /**
     * Static bridge that lets SelectAllOnFocusHandler, a separate class, run the private
     * updateSelectAllOnFocus.
     */
    public static final void applySelectAllOnFocus(EditEntry $this)
    {
        $this.updateSelectAllOnFocus();
    }
}
