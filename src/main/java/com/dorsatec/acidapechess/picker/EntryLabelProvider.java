/*
 * Formats stepper values by returning the label at that index in EntryPanel's shared entry list.
 */
package com.dorsatec.acidapechess.picker;

final class EntryLabelProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String labelAt(int index) {
        return EntryPanel.getEntries().get(index);
    }

    public Object invoke(Object index) {
        // The boxed index may arrive as any Number and is narrowed to int.
        return labelAt(((Number)index).intValue());
    }

    public static final EntryLabelProvider INSTANCE = new EntryLabelProvider();
    EntryLabelProvider() {
        super(1);
    }
}
