/*
 * Edits one int through a slider, a text label and an optional keyboard button that opens a text
 * input dialog. The value is stored in valueDelegate, and the slider is a view of that value. The
 * thumb has at most step positions, so wide ranges are scaled and rounded when converted between
 * position and value. Dragging stores a value and fires onChanged, while release, dialog input and
 * setModel commit: they emit on the observable and call onValueCommitted. Listeners are detached
 * while the code moves the thumb, so programmatic moves never feed back into the stored value.
 */
package app.ui.widget;

import app.stock.StockItems;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public class NumberSlider extends LinearContainer implements ModelView {

    private final ThumbColorView thumbView;
    private final TextRenderer valueText;
    /**
     * Starting bounds and step; a step of 20 caps the slider at 20 positions, so any range wider
     * than 20 gets scaled.
     */
    public static final class SliderDefaults {

        public static final SliderDefaults INSTANCE = new SliderDefaults();

        private SliderDefaults() {
        }

        private static final int defaultMin = 0;
        private static final int defaultStep = 20;

        public final int defaultMin() {
            return defaultMin;
        }

        public final int defaultStep() {
            return defaultStep;
        }
    }
    /**
     * Index 0 describes the stored int value and index 1 the keyboard button flag; each read and
     * write passes the matching entry to its delegate.
     */
    static final KProperty<?>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(NumberSlider.class, "_valueImpl", "get_valueImpl()I", 0)),Reflection.mutableProperty1(new MutablePropertyReference1Impl(NumberSlider.class, "keyboardButtonVisible", "getKeyboardButtonVisible()Z", 0))};

    /**
     * Current value, created with LabelUpdate as its callback, which rebuilds the label text.
     */
    private final ObservableValue valueDelegate;

    /**
     * Built over ValueProperty, so a write through this observable goes to setValueFromUser and
     * commits.
     */
    private final MutableObservable<Integer> observable;

    private Function1<? super Integer, String> valueFormatter;

    private String label;

    private Function0<Unit> onChanged;

    private Function0<Unit> onValueCommitted;

    private boolean listenersAttached;

    private int minValue;

    private int maxValue;

    /**
     * Highest thumb position and the divisor used when scaling between positions and values.
     */
    private int step;





    private final MutableObservable<Boolean> keyboardButtonVisibleBacking;

    private final MutableObservable keyboardButtonVisible;

    public NumberSlider(App app) {
        super(app);
        this.minValue = SliderDefaults.INSTANCE.defaultMin();
        // Both bounds start at 0, so the range and the thumb max are 0 until setMaxValue raises
        // the maximum.
        this.maxValue = SliderDefaults.INSTANCE.defaultMin();
        this.valueDelegate = ValueStates.intState(this, 0, LabelUpdate.INSTANCE);
        this.observable = ObservableFactoryKt.createFlowProperty(new ValueProperty(this));
        this.step = SliderDefaults.INSTANCE.defaultStep();
        // The keyboard button starts hidden; setKeyboardButtonVisible drives it through the
        // one-way binding below.
        this.keyboardButtonVisibleBacking = ObservableFactoryKt.createValueProperty(false);
        this.keyboardButtonVisible = keyboardButtonVisibleBacking;
        useHorizontalStyle();
        setFillWidth(true);
        LinearContainer outerContainer = ComponentFactory.createLinearContainer(this);
        outerContainer.useHorizontalStyle();
        outerContainer.setExpanded(true);
        TextRenderer text = ComponentFactory.createTextRenderer(outerContainer);
        {
            text.setFillWidth(true);
            text.setFillHeight(true);
        }
        this.valueText = (TextRenderer)outerContainer.add(text);
        ThumbColorView thumb = ComponentFactory.createThumbColorView(outerContainer);
        {
            thumb.setExpanded(true);
        }
        this.thumbView = (ThumbColorView)outerContainer.add(thumb);
        LinearContainer container = this.add(outerContainer);
        LabeledItem keyboardItem = ComponentFactory.createLabeledItem(this);
        {
            BindingKt.bindOneWay(keyboardItem.getVisibleChanged(), this.keyboardButtonVisible);
            keyboardItem.addActionIconStyle();
            keyboardItem.useNoEllipsis();
            keyboardItem.setImage(StockItems.INSTANCE.getKeyboardItem());
            keyboardItem.setOnClick(new OpenDialogOnClick());
        }
        this.add(keyboardItem);
        // The thumb max is set first, then the label is built from the current value, and
        // listeners are attached last. Nothing done while building the widget can therefore reach
        // applySliderPosition.
        this.updateSliderRange();
        this.updateLabel();
        this.setListenersEnabled(true);
    }

    public final int getMaxValue() {
        return this.maxValue;
    }

    public final int getMinValue() {
        return this.minValue;
    }

    @Override
    public Integer getModel() {
        return this.getValue();
    }

    @Override
    public MutableObservable<Integer> getObservable() {
        return this.observable;
    }

    public final int getValue() {
        return this.readValue();
    }

    public final MutableObservable<Integer> getValueObservable() {
        return this.observable;
    }

    public final void setValueFormatter(Function1<? super Integer, String> formatter) {
        this.valueFormatter = formatter;
        this.updateLabel();
    }

    public final void setKeyboardButtonVisible(boolean visible) {
        KProperty<?> property = $$delegatedProperties[1];
        this.keyboardButtonVisible.setValue(this, property, visible);
    }

    /**
     * The stored value is left as is; only the thumb is moved for the new range. For example,
     * raising max from 20 to 100 with value 10 moves the thumb from position 10 to position 2.
     */
    public final void setMaxValue(int value) {
        this.maxValue = value;
        this.updateSliderRange();
        this.moveSliderTo(this.getValue());
        this.updateLabel();
    }

    public final void setMinValue(int value) {
        this.minValue = value;
        this.updateSliderRange();
        this.moveSliderTo(this.getValue());
        this.updateLabel();
    }

    @Override
    public void setModel(Object model) {
        // The model must be a Number. It is truncated to an int and goes through setValueFromUser,
        // so it also commits.
        this.onValueInput(((Number)model).intValue());
    }

    public void onValueInput(int value) {
        this.setValueFromUser(value);
    }

    private void openInputDialog() {
        TextInputDialog dialog = new TextInputDialog(this.getApp());
        dialog.setMessage(this.label != null ? this.label : TextUtils2.unchanged("Enter Value"));
        // Signed input is allowed only when the minimum is negative.
        dialog.setInputType(minValue < 0 ? InputType.SIGNED_NUMBER : InputType.NUMBER);
        // Formatting uses the US locale, so the bounds read like "Allowed range: 0 - 100" whatever
        // the device locale is.
        dialog.setHelperText(String.format(TextUtils2.getUsLocale(), TextUtils2.unchanged("Allowed range: %d - %d"), new Object[] { minValue, maxValue }));
        dialog.setText(String.valueOf(this.getValue()));
        dialog.setValidator(new InputValidator());
        // On confirm, the typed text becomes the value via setValueFromUser, which moves the thumb
        // and commits.
        dialog.setOnConfirm(new ConfirmListener(dialog));
        dialog.show();
    }

    public final void setLabel(String value) {
        this.label = value;
        this.updateLabel();
    }

    private void setListenersEnabled(boolean enabled) {
        listenersAttached = enabled;
        // A new listener is created on each enable and null is set on disable, which lets
        // moveSliderTo silence the slider while it moves the thumb.
        thumbView.setOnCheckedChange(enabled ? new SliderMoveListener() : null);
        thumbView.setOnItemSelected(enabled ? new SliderReleaseListener() : null);
    }

    public final void setOnValueCommitted(Function0<Unit> callback) {
        onValueCommitted = callback;
    }

    /**
     * Order is thumb, then stored value, then commit. The thumb moves with listeners off, so it
     * cannot replace the exact value with a rounded one.
     */
    public final void setValueFromUser(int value) {
        this.moveSliderTo(value);
        this.storeValue(value);
        this.commitValue();
    }

    /**
     * Turns a thumb position into a value, stores it and fires onChanged without committing;
     * committing is left to handleRelease.
     */
    private void applySliderPosition(int position) {
        int range = maxValue - minValue;
        // Positions are scaled when the range has more values than the slider has steps.
        int newValue = range <= step
            ? minValue + position
            : (int)(position * (range / (double)step) + minValue);
        storeValue(newValue);
        notifyChanged();
    }

    private void commitValue() {
        // Emits on the observable's change emitter first, then calls the commit callback if one is
        // set.
        EmittersKt.emitUnit(this.observable.getOnChanged());
        if (onValueCommitted != null) {
            onValueCommitted.invoke();
        }
    }

    private int readValue() {
        return this.valueDelegate.getValue(this,$$delegatedProperties[0]);
    }

    private void handleRelease() {
        commitValue();
    }

    /**
     * Inverse of applySliderPosition, truncating. With min 0, max 100 and step 20, value 37 gives
     * (int)(37 / 5.0) = 7, which maps back to 35, so the thumb can only land on every fifth value.
     */
    private void moveSliderTo(int value) {
        int range = maxValue - minValue;
        // Listeners are off while setLevel runs, so no change callback it raises can call
        // applySliderPosition and overwrite the value with its rounded position.
        setListenersEnabled(false);
        thumbView.setLevel(
            range <= step
                ? value - minValue
                : (int)((value - minValue) / (range / (double)step))
        );
        setListenersEnabled(true);
    }

    private void notifyChanged() {
        if (this.onChanged != null) {
            this.onChanged.invoke();
        }
    }

    private void storeValue(int value) {
        this.valueDelegate.setValue(this, $$delegatedProperties[0], value);
    }

    private void updateLabel() {
        String text = this.valueFormatter != null ? this.valueFormatter.invoke(this.getValue()) : null;
        // A missing formatter, or one that returns null, falls back to the plain decimal value.
        if (text == null) {
            text = String.valueOf(this.getValue());
        }
        TextRenderer textRenderer = this.valueText;
        // With a label, the text is prefixed, e.g. label "Size" and value 35 give "Size: 35".
        if (this.label != null) {
            text = String.format(TextUtils2.unchanged("%s: %s"), new Object[] { this.label, text });
        }
        textRenderer.setText(text);
    }

    private void updateSliderRange() {
        int range = this.maxValue - this.minValue;
        // The thumb never has more than step positions: a range of 100 with step 20 gives max 20,
        // and a range of 15 gives 15.
        this.thumbView.setMax(Math.min(range, this.step));
    }

    /**
     * Shared callback for the int state; it ignores the new value it receives and rebuilds the
     * label from getValue.
     */
    static final class LabelUpdate extends Lambda<Unit> implements Function2<NumberSlider, Integer, Unit> {

        public static final LabelUpdate INSTANCE = new LabelUpdate();

        LabelUpdate() {
            super(2);
        }

        @Override
        public Unit invoke(NumberSlider p0, Integer p1) {
            p0.updateLabel();
            return Unit.INSTANCE;
        }
    }
    final class OpenDialogOnClick extends Lambda<Unit> implements Function1<Widget2, Unit> {

        OpenDialogOnClick() {
            super(1);
        }

        @Override
        public Unit invoke(Widget2 it) {
            openInputDialog();
            return Unit.INSTANCE;
        }
    }
    final class InputValidator extends Lambda<Boolean> implements Function1<String, Boolean> {

        InputValidator() {
            super(1);
        }

        @Override
        public Boolean invoke(String value) {
            // Null or non-integer text fails, and both bounds are inclusive: with 0..100, "100"
            // passes while "101" and "abc" fail.
            Integer number = value != null ? StringsKt.toIntOrNull(value) : null;
            return number != null &&
                number >= minValue &&
                number <= maxValue;
        }
    }
    final class ConfirmListener extends Lambda<Unit> implements Function1<ConfirmDialog, Unit> {

        private final TextInputDialog dialog;

        ConfirmListener(TextInputDialog dialog) {
            super(1);
            this.dialog = dialog;
        }

        @Override
        public Unit invoke(ConfirmDialog it) {
            setValueFromUser(Integer.parseInt(dialog.getText()));
            return Unit.INSTANCE;
        }
    }
    final class SliderMoveListener extends Lambda<Unit> implements Function3<ThumbColorView, Integer, Boolean, Unit> {

        SliderMoveListener() {
            super(3);
        }

        @Override
        public Unit invoke(ThumbColorView view, Integer value, Boolean continuous) {
            // Each thumb move stores a value and fires onChanged; the third argument is ignored.
            applySliderPosition(value);
            return Unit.INSTANCE;
        }
    }
    final class SliderReleaseListener extends Lambda<Unit> implements Function1<ThumbColorView, Unit> {

        SliderReleaseListener() {
            super(1);
        }

        @Override
        public Unit invoke(ThumbColorView it) {
            // Release is the point where a drag becomes committed.
            handleRelease();
            return Unit.INSTANCE;
        }
    }
    /**
     * Property reference behind observable. get reads the stored value, and set goes through
     * setValueFromUser, so writes move the thumb and commit.
     */
    static final class ValueProperty extends MutablePropertyReference0Impl {

        ValueProperty(Object obj) {
            super(obj, NumberSlider.class, "value", "getValue()I", 0);
        }
        public Object get() {
            return ((NumberSlider)this.receiver).getValue();
        }
        public void set(Object value) {
            ((NumberSlider)this.receiver).setValueFromUser(((Number)value).intValue());
        }
    }
}
