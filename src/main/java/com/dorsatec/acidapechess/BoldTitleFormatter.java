/*
 * Singleton function that turns a string into a bold StyledText; IconTextView starts with it as
 * textFormatter until a constructor-supplied formatter replaces it.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;

final class BoldTitleFormatter extends kotlin.jvm.internal.Lambda<StyledText> implements Function1<String, StyledText> {
    public static final BoldTitleFormatter INSTANCE = new BoldTitleFormatter();

    BoldTitleFormatter() {
        super(1);
    }

    @Override
    public final StyledText invoke(String str) {
        return new StyledText(str).bold();
    }
}
