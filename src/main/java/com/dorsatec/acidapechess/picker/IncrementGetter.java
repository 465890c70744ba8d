/*
 * Reads the increment from a GameTime. TimeControlPicker pairs it with IncrementSetter in the view
 * property bound two-way to the increment stepper's value.
 */
package com.dorsatec.acidapechess.picker;

import com.dorsatec.acidapechess.core.GameTime;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IncrementGetter extends Lambda<Integer> implements Function1<GameTime, Integer> {
    public static final IncrementGetter INSTANCE = new IncrementGetter();

    IncrementGetter() {
        super(1);
    }

    @Override
    public final Integer invoke(GameTime gameTime) {
        return gameTime.getIncrement();
    }
}
