/*
 * Stateless shared factory that, given a TimeControlView, builds the decrement-minutes description
 * accessor bound to that view's picker; TimeControlView hands INSTANCE to
 * ReferenceDelegates.create.
 */
package com.dorsatec.acidapechess.timecontrol;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class DecrementMinutesDescriptionProperty extends Lambda<KMutableProperty0<String>> implements Function1<TimeControlView, KMutableProperty0<String>> {
    public static final DecrementMinutesDescriptionProperty INSTANCE = new DecrementMinutesDescriptionProperty();


    @Override
    public final KMutableProperty0<String> invoke(TimeControlView $this$ReferenceDelegates_create) {
        return new DecrementMinutesDescriptionAccessor(TimeControlView.viewModelOf($this$ReferenceDelegates_create));
    }

    DecrementMinutesDescriptionProperty() {
        // Arity 1 matches the single TimeControlView argument of invoke.
        super(1);
    }
}
