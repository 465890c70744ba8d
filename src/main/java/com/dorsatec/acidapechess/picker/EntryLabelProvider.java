package com.dorsatec.acidapechess.picker;

final class EntryLabelProvider extends f.m0.d.s implements f.m0.c.l {
    public final String labelAt(int index) {
        return EntryPanel.getEntries().get(index);
    }

    public Object invoke(Object index) {
        return labelAt(((Number)index).intValue());
    }

    public static final EntryLabelProvider INSTANCE = new EntryLabelProvider();
    EntryLabelProvider() {
        super(1);
    }
}
