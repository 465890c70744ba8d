/*
 * Change callback for IconTextView's textColor property: it ignores the new value and has the view
 * re-apply its colour through refreshTextColor.
 */
package com.dorsatec.acidapechess;

final class TextColorUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final TextColorUpdater INSTANCE = new TextColorUpdater();

    TextColorUpdater() {
        super(2);
    }

    @Override
    public Object invoke(Object view, Object color) {
        // The arguments arrive untyped and are cast to the view and its new colour.
        onTextColorChanged((IconTextView) view, (Integer) color);
        return kotlin.Unit.INSTANCE;
    }

    public final void onTextColorChanged(IconTextView iconTextView, Integer color) {
        IconTextView.refreshTextColor(iconTextView);
    }
}
