/*
 * Segment builder that writes the player count, which is the first value of the captured
 * ColorCounts, as the middle item of the stats line.
 */
package com.dorsatec.acidapechess.login;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.ChessAccount;

import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

final class PlayersLine extends Lambda implements Function1 {
    final ChessAccount.ColorCounts counts;

    public final void appendPlayers(ViewBuilder $this$animateTo) {
        // The count selects the singular or the plural pattern. With US grouping, 1 gives 1 player
        // and 25000 gives 25,000 players.
        String format = TextUtils2.pluralInt("%,d player", "%,d players", counts.getFirst());
        String text = String.format(TextUtils2.getUsLocale(), format, Arrays.copyOf(new Object[]{counts.getFirst()}, 1));
        $this$animateTo.setValue(text);
    }

    @Override
    public Object invoke(Object o) {
        appendPlayers((ViewBuilder) o);
        return Unit.INSTANCE;
    }

    PlayersLine(ChessAccount.ColorCounts counts) {
        super(1);
        this.counts = counts;
    }
}
