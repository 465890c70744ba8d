/*
 * Builds a SpannedString by running the caller's block on a new SpannableBuilder and returning
 * that builder's toSpanned result.
 */
package com.dorsatec.acidapechess;

import android.text.SpannedString;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SpannedTextBuilder {

    public static final SpannedString buildSpannedString(Function1<? super SpannableBuilder, Unit> block) {
        SpannableBuilder builder = new SpannableBuilder();
        block.invoke(builder);
        return builder.toSpanned();
    }
}
