/*
 * Sets the checked state on any CheckableView and returns it for chaining.
 */
package com.dorsatec.acidapechess;

public final class CheckableExtKt {
    public static final <T extends CheckableView> T setChecked(T t, boolean checked) {
        t.setChecked(checked);
        return t;
    }
}
