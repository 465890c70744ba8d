/*
 * Linear container whose column spacing is stored on a ColumnLayoutOwner from the app's widget
 * factory. Reads and writes of columnSpacing go through an ObservableDelegate bound to the owner's
 * own columnSpacing property. Each call passes the KProperty held in $$delegatedProperties. The
 * companion's default spacing is null.
 */
package app.ui.widget;

import app.ui.style.DelegateFactory;
import app.ui.style.ObservableDelegate;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class TableContainer extends LinearContainer {
    /**
     * Single-entry array: index 0 describes columnSpacing and is handed to the delegate on every
     * get and set.
     */
    static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(TableContainer.class, "columnSpacing", "getColumnSpacing()Ljava/lang/Integer;", 0))};

    private final ObservableDelegate columnSpacing;

    /**
     * A null value is passed to the delegate like any other.
     */
    public final void setColumnSpacing(Integer num) {
        this.columnSpacing.setValue(this, $$delegatedProperties[0], num);
    }

    public final Integer getColumnSpacing() {
        return (Integer) this.columnSpacing.getValue(this, $$delegatedProperties[0]);
    }

    private TableContainer(ColumnLayoutOwner columnLayoutOwner) {
        super(columnLayoutOwner);
        // The column spacing is stored by the layout owner.
        this.columnSpacing = DelegateFactory.observableWithDefaults(this, new MutablePropertyReference0Impl(columnLayoutOwner, ColumnLayoutOwner.class, "columnSpacing", "getColumnSpacing()Ljava/lang/Integer;", 0) {
            @Override
            public Object get() {
                return ((ColumnLayoutOwner) this.receiver).getColumnSpacing();
            }

            @Override
            public void set(Object obj) {
                ((ColumnLayoutOwner) this.receiver).setColumnSpacing((Integer) obj);
            }
        }, null, 2, null);
    }

    public static final class Companion {
        /**
         * A null default means no column spacing value is given.
         */
        private static final Integer defaultColumnSpacing = null;
        public static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final Integer getDefaultColumnSpacing() {
            return defaultColumnSpacing;
        }
    }

    public TableContainer(App app) {
        this(app.getWidgetFactory().getColumnLayoutOwner());
    }
}
