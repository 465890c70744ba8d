/*
 * Reads the seconds from a GameTime. TimeControlPicker pairs it with SecondsSetter in the view
 * property bound two-way to the seconds stepper's value.
 */
package com.dorsatec.acidapechess.picker;

import com.dorsatec.acidapechess.core.GameTime;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SecondsGetter extends Lambda<Integer> implements Function1<GameTime, Integer> {
    public static final SecondsGetter INSTANCE = new SecondsGetter();

    SecondsGetter() {
        super(1);
    }

    @Override
    public final Integer invoke(GameTime gameTime) {
        return gameTime.getSeconds();
    }
}
