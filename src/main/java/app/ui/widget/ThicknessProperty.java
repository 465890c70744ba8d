/*
 * Property reference bound to a ThicknessHolder receiver. get boxes getThickness, and set accepts
 * any Number and truncates it with intValue, so 2.7 becomes 2.
 */
package app.ui.widget;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class ThicknessProperty extends MutablePropertyReference0Impl {

        ThicknessProperty(Object obj) {
            super(obj, ThicknessHolder.class, "thickness", "getThickness()I", 0);
        }
        public Object get() {
            return ((ThicknessHolder)this.receiver).getThickness();
        }
        public void set(Object value) {
            ((ThicknessHolder)this.receiver).setThickness(((Number)value).intValue());
        }
    }
