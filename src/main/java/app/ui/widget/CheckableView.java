/*
 * Base for widgets with a checked flag: the flag lives in a boolean state delegate that starts
 * false and calls CheckedChangeHandler on change, and checkedFlow exposes the same flag as an
 * observable through a CheckedProperty reference. As a ModelView the model is the checked flag,
 * and setModel goes through the overridable updateChecked.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class CheckableView extends LabeledItem implements ModelView {
    /**
     * Property metadata handed to the delegate on each get and set.
     */
    static final KProperty<?>[] delegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(CheckableView.class, "checked", "getChecked()Z", 0))};
    private final MutableObservable<Boolean> checkedFlow;
    private final ObservableBooleanDelegate checkedDelegate = ValueStates.booleanState(this, false, CheckedChangeHandler.INSTANCE);

    public CheckableView(App app) {
        super(app);
        this.checkedFlow = ObservableFactoryKt.createFlowProperty(new CheckedProperty(this));
    }

    public final boolean isChecked() {
        return this.checkedDelegate.getValue(this, delegates[0]);
    }

    public final MutableObservable<Boolean> getCheckedFlow() {
        return this.checkedFlow;
    }

    public final void setChecked(boolean value) {
        this.checkedDelegate.setValue(this, delegates[0], value);
    }

    /**
     * Hook for subclasses; the default just sets the flag.
     */
    public void updateChecked(boolean value) {
        setChecked(value);
    }

    @Override
    public Boolean getModel() {
        return Boolean.valueOf(isChecked());
    }

    @Override
    public MutableObservable<Boolean> getObservable() {
        return this.checkedFlow;
    }

    @Override
    public void setModel(Object value) {
        // The cast and unboxing throw on null or on a non-Boolean value.
        updateChecked((Boolean) value);
    }
}
