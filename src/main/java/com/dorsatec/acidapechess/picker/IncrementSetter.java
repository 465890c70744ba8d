/*
 * Write half of the increment stepper's two-way binding. It returns a GameTime copy with a new
 * increment, and invoke unboxes the Number argument.
 */
package com.dorsatec.acidapechess.picker;

import com.dorsatec.acidapechess.core.GameTime;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class IncrementSetter extends Lambda implements Function2 {
    public static final IncrementSetter INSTANCE = new IncrementSetter();

    IncrementSetter() {
        super(2);
    }

    public final GameTime withIncrement(GameTime gameTime, int increment) {
        // Mask 11 (binary 1011) keeps copy arguments one, two and four from gameTime, so only the
        // increment is replaced.
        return GameTime.copy$default(gameTime, 0.0f, 0, increment, null, 11, null);
    }

    @Override
    public Object invoke(Object gameTime, Object increment) {
        return withIncrement((GameTime) gameTime, ((Number) increment).intValue());
    }
}
