/*
 * Singleton function mapping a PlaySetup to a StrengthPropertyAccessor on its strength slider.
 * Through ReadOnlyDelegates.create it backs getStrengthProperty, index 5, typed as a
 * MutableObservable of Integer.
 */
package com.dorsatec.acidapechess.playsetup;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty0;

final class StrengthPropertyProvider extends Lambda<KProperty0<? extends MutableObservable<Integer>>>
        implements Function1<PlaySetup, KProperty0<? extends MutableObservable<Integer>>> {
    public static final StrengthPropertyProvider INSTANCE = new StrengthPropertyProvider();

    @Override
    public final KProperty0<MutableObservable<Integer>> invoke(PlaySetup setup) {
        // A fresh read-only reference is built on each call.
        return new StrengthPropertyAccessor(PlaySetup.access$getStrengthSlider$p(setup));
    }

    StrengthPropertyProvider() {
        super(1);
    }
}
