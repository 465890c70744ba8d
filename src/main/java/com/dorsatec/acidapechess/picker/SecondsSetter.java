/*
 * Write half of the seconds stepper's two-way binding. It returns a GameTime copy with new
 * seconds, and invoke unboxes the Number argument.
 */
package com.dorsatec.acidapechess.picker;

import com.dorsatec.acidapechess.core.GameTime;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SecondsSetter extends Lambda implements Function2 {
    public static final SecondsSetter INSTANCE = new SecondsSetter();

    SecondsSetter() {
        super(2);
    }

    public final GameTime withSeconds(GameTime gameTime, int seconds) {
        // Mask 13 (binary 1101) keeps copy arguments one, three and four from gameTime, so only
        // the seconds are replaced.
        return GameTime.copy$default(gameTime, 0.0f, seconds, 0, null, 13, null);
    }

    @Override
    public Object invoke(Object gameTime, Object seconds) {
        return withSeconds((GameTime) gameTime, ((Number) seconds).intValue());
    }
}
