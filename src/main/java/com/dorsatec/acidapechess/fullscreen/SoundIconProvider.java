/*
 * Maps the sound-enabled flag to the sound button icon: true gives the sound-on icon and false the
 * sound-off icon. One shared INSTANCE is the mapping function for the soundEnabled observable.
 */
package com.dorsatec.acidapechess.fullscreen;

import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.Destination;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SoundIconProvider extends Lambda implements Function1 {
    public static final SoundIconProvider INSTANCE = new SoundIconProvider();

    SoundIconProvider() {
        super(1);
    }

    public final Destination iconFor(boolean enabled) {
        if (enabled) {
            return ActionIcons.INSTANCE.getSoundOnIcon();
        }

        return ActionIcons.INSTANCE.getSoundOffIcon();
    }

    @Override
    public Object invoke(Object enabled) {
        // The argument is cast to Boolean and unboxed, so a null value would throw.
        return iconFor((Boolean) enabled);
    }
}
