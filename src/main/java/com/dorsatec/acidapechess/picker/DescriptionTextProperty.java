/*
 * Maps an EntryPanel to a property reference bound to that panel's description text field, whose
 * get and set forward to the field's content description. EntryPanel hands this function to
 * ReferenceDelegates, so writes through its delegate land on the text field.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.TextField;

final class DescriptionTextProperty extends kotlin.jvm.internal.Lambda<kotlin.reflect.KMutableProperty0<String>> implements kotlin.jvm.functions.Function1<EntryPanel, kotlin.reflect.KMutableProperty0<String>> {
    public final kotlin.reflect.KMutableProperty0<String> invoke(EntryPanel panel) {
        // property reference to the description field's content description
        return new kotlin.jvm.internal.MutablePropertyReference0Impl(EntryPanel.getDescriptionField(panel), TextField.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0) {
            public Object get() {
                return ((TextField)this.receiver).getContentDescription();
            }

            public void set(Object value) {
                ((TextField)this.receiver).setContentDescription((String)value);
            }
        };
    }

    public static final DescriptionTextProperty INSTANCE = new DescriptionTextProperty();

    DescriptionTextProperty() {
        // Arity 1: the panel is the function's only argument.
        super(1);
    }
}
