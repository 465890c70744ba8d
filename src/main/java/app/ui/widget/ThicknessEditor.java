/*
 * Widget that edits an int thickness held by a ThicknessHolder taken from the app's widget
 * factory. Reads and writes go through an observable delegate built over a ThicknessProperty on
 * that holder, so getThickness and setThickness reach the holder's own accessors through it.
 */
package app.ui.widget;

import app.ui.style.DelegateFactory;
import app.ui.style.ObservableDelegate;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class ThicknessEditor extends Widget2 {

    private final ObservableDelegate thicknessDelegate;
    public static final class Defaults {

        public static final Defaults INSTANCE = new Defaults();

        /**
         * Exposed through Defaults.INSTANCE as the starting thickness of 1.
         */
        private static final int defaultThickness = 1;

        private Defaults() {
        }

        public final int getDefaultThickness() {
            return defaultThickness;
        }
    }
    static final KProperty<?>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThicknessEditor.class, "thickness", "getThickness()I", 0))};

    private ThicknessEditor(ThicknessHolder holder) {
        super(holder);
        this.thicknessDelegate = DelegateFactory.observableWithDefaults(this, new ThicknessProperty(holder), null, 2, null);
    }

    public ThicknessEditor(App app) {
        this(app.getWidgetFactory().getThicknessHolder());
    }

    public final void setThickness(int thickness) {
        KProperty<?> property = $$delegatedProperties[0];
        thicknessDelegate.setValue(this, property, thickness);
    }

    public final int getThickness() {
        KProperty<?> property = $$delegatedProperties[0];
        // The delegate hands back an Object; any Number is accepted and read as an int.
        return ((Number) thicknessDelegate.getValue(this, property)).intValue();
    }
}
