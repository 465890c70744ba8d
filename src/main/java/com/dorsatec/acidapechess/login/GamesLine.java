/*
 * Segment builder that writes the game count, which is the second value of the captured
 * ColorCounts, as the last item of the stats line.
 */
package com.dorsatec.acidapechess.login;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.ChessAccount;

import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

final class GamesLine extends Lambda implements Function1 {
    final ChessAccount.ColorCounts counts;

    public final void appendGames(ViewBuilder $this$animateTo) {
        // pluralInt picks the singular or the plural pattern by the same count that is then
        // formatted. With the plural pattern and the US locale, 1200 becomes 1,200 games.
        String format = TextUtils2.pluralInt("%,d game", "%,d games", counts.getSecond());
        String text = String.format(TextUtils2.getUsLocale(), format, Arrays.copyOf(new Object[]{counts.getSecond()}, 1));
        $this$animateTo.setValue(text);
    }

    @Override
    public Object invoke(Object o) {
        appendGames((ViewBuilder) o);
        return Unit.INSTANCE;
    }

    GamesLine(ChessAccount.ColorCounts counts) {
        super(1);
        this.counts = counts;
    }
}
