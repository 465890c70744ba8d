/*
 * Segment builder for the ProfileStatsPage stats line that writes the first value of the captured
 * ColorCounts followed by ms, using US digit grouping.
 */
package com.dorsatec.acidapechess.login;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.ChessAccount;

import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

final class DurationLine extends Lambda implements Function1 {
    final ChessAccount.ColorCounts counts;

    public final void appendDuration(ViewBuilder $this$animateTo) {
        String format = TextUtils2.unchanged("%,d ms");
        // With the US locale, a first value of 1500 gives 1,500 ms and 45 gives 45 ms.
        $this$animateTo.setValue(String.format(TextUtils2.getUsLocale(), format, Arrays.copyOf(new Object[]{counts.getFirst()}, 1)));
    }

    @Override
    public Object invoke(Object o) {
        appendDuration((ViewBuilder) o);
        return Unit.INSTANCE;
    }

    DurationLine(ChessAccount.ColorCounts counts) {
        super(1);
        this.counts = counts;
    }
}
