package com.dorsatec.acidapechess;

final class TextColorUpdater extends f.m0.d.s implements f.m0.c.p {
    public static final TextColorUpdater INSTANCE = new TextColorUpdater();

    TextColorUpdater() {
        super(2);
    }

    @Override
    public Object invoke(Object view, Object color) {
        onTextColorChanged((IconTextView) view, (Integer) color);
        return f.d0.a;
    }

    /**
     * Ignores the new value. The view reads the current textColor itself and reapplies it.
     */
    public final void onTextColorChanged(IconTextView iconTextView, Integer color) {
        IconTextView.refreshTextColor(iconTextView);
    }
}
