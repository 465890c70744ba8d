/*
 * Singleton function that turns a string into a bold StyledText; IconTextView picks it when its
 * resource-taking constructor gets no formatter.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;

final class BoldTextFormatter extends kotlin.jvm.internal.Lambda<StyledText> implements Function1<String, StyledText> {
    public static final BoldTextFormatter INSTANCE = new BoldTextFormatter();

    BoldTextFormatter() {
        super(1);
    }

    @Override
    public final StyledText invoke(String str) {
        return new StyledText(str).bold();
    }
}
