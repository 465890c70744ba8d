package com.dorsatec.acidapechess;

import f.m0.c.l;

/**
 * Formatter that renders the whole string in bold. Used as a default-argument value.
 */
final class BoldLabelFormatter extends f.m0.d.s<StyledText> implements l<String, StyledText> {
    public static final BoldLabelFormatter INSTANCE = new BoldLabelFormatter();

    BoldLabelFormatter() {
        super(1);
    }

    @Override
    public final StyledText invoke(String str) {
        return new StyledText(str).bold();
    }
}
