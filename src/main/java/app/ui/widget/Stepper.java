/*
 * Integer picker with a value label between a decrement and an increment button, plus a
 * single-line description label that stays hidden until setDescription gets text. Button clicks
 * step the value by one within [minValue, maxValue], wrapping to the other bound when wrap is set,
 * and then call onChanged. The buttons' tap listeners commit, which fires the valueProperty change
 * event and then onValueCommitted. setValue, setModel and the observable's setter check the range,
 * store the value and commit at once. Changes to the value, bounds, wrap and formatter all go
 * through refresh, which redraws the label and enables each button only while a step in its
 * direction is possible.
 */
package app.ui.widget;

import app.stock.StockItems;
import app.ui.style.Style;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.reflect.KProperty;

import java.util.Arrays;

public class Stepper extends LinearContainer implements ModelView
{
    /**
     * Metadata for the two content-description delegates: index 0 is decrement and index 1 is
     * increment.
     */
    static final KProperty<Object>[] PROPERTIES;
    private final MutableObservable<Integer> valueProperty;
    /**
     * Built from DecrementFactory, which yields a reference to the decrement button's
     * contentDescription.
     */
    private final ReferenceDelegate decrementDescription;
    private final ReferenceDelegate incrementDescription;
    
    private final StyledTextView descriptionLabel;
    /**
     * Both bounds start from Defaults, which are zero, so a new stepper allows only 0 until the
     * bounds are set.
     */
    private int minValue;
    private int maxValue;
    private int value;
    private String description;
    /**
     * When true, stepping past a bound jumps to the other bound, and refresh keeps both buttons
     * enabled.
     */
    private boolean wrap;
    private final LabeledItem incrementButton;
    private final LabeledItem decrementButton;
    private final StyledTextView valueLabel;
    /**
     * Optional mapping from value to text. If it is null or returns null, formatValue is used
     * instead.
     */
    private Function1<? super Integer, String> valueFormatter;
    private Function0<Unit> onValueCommitted;
    /**
     * Called after every button step, even when the value did not move.
     */
    private Function0<Unit> onChanged;
    
    public Stepper(final App app) {
        super(app);
        this.valueProperty = ObservableFactoryKt.createFlowProperty(new ValueProperty(this));
        this.minValue = Defaults.INSTANCE.getDefaultMinValue();
        this.maxValue = Defaults.INSTANCE.getDefaultMaxValue();
        this.decrementDescription = ReferenceDelegates.create(this, DecrementFactory.INSTANCE);
        this.incrementDescription = ReferenceDelegates.create(this, IncrementFactory.INSTANCE);
        // The inner container's children, in the order they are added, are the decrement button,
        // the value label and the increment button. The description label is added to the stepper
        // itself after that container.
        final LinearContainer container = ComponentFactory.createLinearContainer(this);
        container.useVerticalStyle();
        container.setFillWidth(true);
        final LabeledItem labeledItem = ComponentFactory.createLabeledItem(container);
        labeledItem.addActionIconStyle();
        labeledItem.useNoEllipsis();
        labeledItem.setImage(StockItems.INSTANCE.getPreviousItem());
        labeledItem.setAutorepeat(true);
        labeledItem.setOnClick(item -> {
            onDecrement(this);
            return Unit.INSTANCE;
        });
        // The tap listener commits while clicks only step, so the change event follows a tap and
        // not each single step.
        labeledItem.setOnTapListener(item -> {
            onSelectionCommitted(this);
            return Unit.INSTANCE;
        });
        this.decrementButton = container.add(labeledItem);
        final StyledTextView styledTextView = ComponentFactory.createTextRenderer(container);
        styledTextView.getStyles().add(Style.Companion.getNumberPickerValue());
        this.valueLabel = (TextRenderer)container.add(styledTextView);
        final LabeledItem labeledItem2 = ComponentFactory.createLabeledItem(container);
        labeledItem2.addActionIconStyle();
        labeledItem2.useNoEllipsis();
        labeledItem2.setImage(StockItems.INSTANCE.getNextItem());
        labeledItem2.setAutorepeat(true);
        labeledItem2.setOnClick(item -> {
            onIncrement(this);
            return Unit.INSTANCE;
        });
        labeledItem2.setOnTapListener(item -> {
            onSelectionCommitted(this);
            return Unit.INSTANCE;
        });
        this.incrementButton = container.add(labeledItem2);
        this.add(container);
        final StyledTextView styledTextView2 = ComponentFactory.createTextRenderer(this);
        styledTextView2.setFillWidth(true);
        styledTextView2.setSingleLine(true);
        styledTextView2.setVisible(false);
        this.descriptionLabel = (TextRenderer)this.add(styledTextView2);
    }
    
    /**
     * Refreshes on attach so the label and buttons reflect any values set earlier.
     */
    @Override
    public void onAttached() {
        super.onAttached();
        this.refresh();
    }
    
    /**
     * Example: with min 0, max 10, value 0 and wrap off, decrement is disabled and increment is
     * enabled; with wrap on both are enabled. Both stay off while the stepper itself is disabled.
     */
    private final void refresh() {
        final Function1<? super Integer, String> valueFormatter = this.valueFormatter;
        String text;
        // Falls back to zero-padded digits when there is no formatter or it yields null.
        if (valueFormatter == null || (text = valueFormatter.invoke(this.getValue())) == null) {
            text = this.formatValue(this.getValue());
        }
        this.valueLabel.setText(text);
        this.decrementButton.setEnabled(this.isEnabled() && (this.wrap || this.getValue() > this.minValue));
        this.incrementButton.setEnabled(this.isEnabled() && (this.wrap || this.getValue() < this.maxValue));
    }

    public static final void onSelectionCommitted(final Stepper stepper) {
        stepper.commitValue();
    }

    
    /**
     * Stores and redraws with no range check and no event; callers keep the value within range.
     */
    private final void setValueInternal(final int value) {
        this.value = value;
        this.refresh();
    }
    
    private final void notifyChanged() {
        final Function0<Unit> onChanged = this.onChanged;
        if (onChanged != null) {
            onChanged.invoke();
        }
    }
    
    public void setValueFromInput(final int n) {
        this.setValue(n);
    }
    
    /**
     * Fires the observable change event before onValueCommitted.
     */
    private final void commitValue() {
        EmittersKt.emitUnit(this.valueProperty.getOnChanged());
        final Function0<Unit> onValueCommitted = this.onValueCommitted;
        if (onValueCommitted != null) {
            onValueCommitted.invoke();
        }
    }
    
    /**
     * Pads with zeros to the digit count of maxValue: with maxValue 100 the pattern is %03d and 7
     * becomes 007. The locale comes from TextUtils2.getUsLocale.
     */
    private final String formatValue(final int n) {
        final StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        return String.format(TextUtils2.getUsLocale(), "%0" + String.valueOf(this.maxValue).length() + "d", Arrays.copyOf(new Object[] { n }, 1));
    }
    
    /**
     * At minValue with wrap off the value stays put, and notifyChanged runs in every case.
     * Example: min 1, max 5, value 1 and wrap on gives 5.
     */
    private final void decrementValue() {
        if (this.value > this.minValue) {
            this.setValueInternal(this.getValue() - 1);
        }
        else if (this.wrap) {
            this.setValueInternal(this.maxValue);
        }
        this.notifyChanged();
    }
    
    /**
     * At maxValue with wrap off the value stays put. Example: min 1, max 5, value 5 and wrap on
     * gives 1.
     */
    private final void incrementValue() {
        if (this.value < this.maxValue) {
            this.setValueInternal(this.getValue() + 1);
        }
        else if (this.wrap) {
            this.setValueInternal(this.minValue);
        }
        this.notifyChanged();
    }
    
    /**
     * Accepts only values within [minValue, maxValue] inclusive; any other value throws and leaves
     * the value as it was. A valid value is stored, redrawn and committed even when it is
     * unchanged.
     */
    public final void setValue(final int value) {
        if (value >= this.minValue && value <= this.maxValue) {
            this.setValueInternal(value);
            this.commitValue();
            return;
        }
        throw new IllegalArgumentException("value " + value + " is out of range (allowed range: [" + this.minValue + ", " + this.maxValue + "])");
    }
    
    public final void setWrap(final boolean wrap) {
        this.wrap = wrap;
        this.refresh();
    }
    
    /**
     * Pulls the value down to the new maximum by writing the field directly, so neither
     * commitValue nor onChanged runs.
     */
    public final void setMaxValue(final int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        this.refresh();
    }
    
    public final void setOnChanged(final Function0<Unit> onChanged) {
        this.onChanged = onChanged;
    }
    
    public final String getDecrementContentDescription() {
        return (String)this.decrementDescription.getValue(this, Stepper.PROPERTIES[0]);
    }
    
    public final void setValueFormatter(final Function1<? super Integer, String> valueFormatter) {
        this.valueFormatter = valueFormatter;
        this.refresh();
    }

    public final void setDecrementContentDescription(final String s) {
        this.decrementDescription.setValue(this, Stepper.PROPERTIES[0], s);
    }

    public final void setIncrementContentDescription(final String s) {
        this.incrementDescription.setValue(this, Stepper.PROPERTIES[1], s);
    }


    public final String getIncrementContentDescription() {
        return (String)this.incrementDescription.getValue(this, Stepper.PROPERTIES[1]);
    }
    
    /**
     * Null hides the label but keeps its old text; non-null sets the text and shows the label.
     */
    public final void setDescription(final String description) {
        this.description = description;
        if (description == null) {
            this.descriptionLabel.setVisible(false);
        }
        else {
            this.descriptionLabel.setText(description);
            this.descriptionLabel.setVisible(true);
        }
    }
    
    @Override
    public Integer getModel() {
        return this.getValue();
    }
    
    @Override
    public MutableObservable<Integer> getObservable() {
        return this.valueProperty;
    }
    
    /**
     * Accepts any Number and converts it with intValue, then setValue applies its range check and
     * commit.
     */
    @Override
    public void setModel(final Object o) {
        this.setValueFromInput(((Number)o).intValue());
    }
    
    /**
     * Raises the value to the new minimum by writing the field directly, with no event and no
     * onChanged.
     */
    public final void setMinValue(final int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        this.refresh();
    }
    
    public final int getValue() {
        return this.value;
    }
    
    public final MutableObservable<Integer> getValueProperty() {
        return this.valueProperty;
    }
    
    public final void setOnValueCommitted(final Function0<Unit> onValueCommitted) {
        this.onValueCommitted = onValueCommitted;
    }
    
    /**
     * Static entry points used by the button click lambdas.
     */
    public static final void onDecrement(final Stepper stepper) {
        stepper.decrementValue();
    }
    
    public static final void onIncrement(final Stepper stepper) {
        stepper.incrementValue();
    }

    /**
     * Used by DecrementFactory to bind the decrement description delegate to this button.
     */
    public static final LabeledItem getDecrementButton(final Stepper stepper) {
        return stepper.decrementButton;
    }

    public static final LabeledItem getIncrementButton(final Stepper stepper) {
        return stepper.incrementButton;
    }

    static {
        PROPERTIES = new KProperty[] { Reflection.mutableProperty1(new MutablePropertyReference1Impl(Stepper.class, "decrementContentDescription", "getDecrementContentDescription()Ljava/lang/String;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(Stepper.class, "incrementContentDescription", "getIncrementContentDescription()Ljava/lang/String;", 0)) };
    }
    
    /**
     * Default bounds read by the constructor; both are zero.
     */
    public static final class Defaults
    {
        private static final int defaultMaxValue = 0;
        public static final Defaults INSTANCE;
        private static final int defaultMinValue = 0;
        
        private Defaults() {
        }
        
        public final int getDefaultMaxValue() {
            return Defaults.defaultMaxValue;
        }
        
        public final int getDefaultMinValue() {
            return Defaults.defaultMinValue;
        }
        
        static {
            INSTANCE = new Defaults();
        }
    }
}
