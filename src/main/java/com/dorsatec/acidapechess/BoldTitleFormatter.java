package com.dorsatec.acidapechess;

import f.m0.c.l;

/**
 * Default label formatter for IconTextView, rendering the whole string in bold.
 */
final class BoldTitleFormatter extends f.m0.d.s<StyledText> implements l<String, StyledText> {
    public static final BoldTitleFormatter INSTANCE = new BoldTitleFormatter();

    BoldTitleFormatter() {
        super(1);
    }

    @Override
    public final StyledText invoke(String str) {
        return new StyledText(str).bold();
    }
}
