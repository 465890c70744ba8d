/*
 * Yields the starting best reply for a multi-PV slot; create returns null for any index, so
 * BoardWidget's bottom array starts with every slot empty.
 */
package com.dorsatec.acidapechess.board.animation;

import com.dorsatec.acidapechess.BestMove;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BottomStandFactory extends Lambda implements Function1 {
    public static final BottomStandFactory INSTANCE = new BottomStandFactory();

    @Override
    public Object invoke(Object obj) {
        return create(((Number) obj).intValue());
    }

    BottomStandFactory() {
        super(1);
    }

    public final BestMove create(int index) {
        return null;
    }
}
