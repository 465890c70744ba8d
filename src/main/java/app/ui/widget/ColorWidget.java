/*
 * Wraps a ColorTarget in a widget that forwards level, maximum and position straight to the
 * target, while color writes go through an observable delegate built over a property reference
 * bound to that same target. applyStyle copies a Progress's value and maximum onto the target in
 * one call.
 */
package app.ui.widget;

import app.ui.style.DelegateFactory;
import app.ui.style.ObservableDelegate;
import com.pelnoria.apeapp.core.Progress;

import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class ColorWidget extends Widget2 {
    /**
     * Property reference for "color", passed as the key when setColor writes through
     * colorDelegate.
     */
    static final KProperty<Object>[] colorProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ColorWidget.class,
            "color", "getColor()Ljava/lang/Integer;", 0))};
    private final ObservableDelegate colorDelegate;
    /**
     * Both fields hold the same target passed to the constructor; setLevel and getPosition use
     * target, setMax uses targetProxy.
     */
    private final ColorTarget target;
    private final ColorTarget targetProxy;

    public static final class ColorDefaults {
        public static final ColorDefaults INSTANCE = new ColorDefaults();
        /**
         * Assigned null in the static block, so getDefaultColor always returns null.
         */
        private static final Integer DEFAULT_COLOR;

        private ColorDefaults() {
        }
        public final Integer getDefaultColor() {
            return DEFAULT_COLOR;
        }

        static {
            DEFAULT_COLOR = null;
        }
    }



    protected ColorWidget(ColorTarget colorTarget) {
        super(colorTarget);
        // Delegates the "color" property to the target's getter and setter
        this.colorDelegate = DelegateFactory.observableWithDefaults(this, new
                MutablePropertyReference0Impl(colorTarget, ColorTarget.class, "color", "getColor()Ljava/lang/Integer;", 0) {

            public Object get() {
                return ((ColorTarget)this.receiver).getColor();
            }
            public void set(Object obj) {
                ((ColorTarget)this.receiver).setColor((Integer) obj);
            }
        }, null, 2, null);
        this.target = colorTarget;
        this.targetProxy = colorTarget;
    }

    public final void setLevel(int n) {
        this.target.setLevel(n);
    }

    public final void applyStyle(Progress progress) {

        // Level is set before maximum, each taken directly from the progress with no range check
        // here.
        setLevel(progress.getValue());

        setMax(progress.getMax());
    }

    public final void setMax(int n) {
        this.targetProxy.setMax(n);
    }

    public ColorWidget(App app) {
        this(app.getWidgetFactory().createColorTarget());
    }

    public final void setColor(Integer n) {
        // Routed through the delegate rather than calling target.setColor directly; the delegate
        // holds the reference whose set forwards to the target.
        this.colorDelegate.setValue(this, colorProperties[0], n);
    }


    public final int getPosition() {
        return this.target.getPosition();
    }
}
