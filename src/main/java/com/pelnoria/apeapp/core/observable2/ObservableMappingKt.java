/*
 * Builds derived observables from existing ones: a two-way mapping over a writable source, a
 * read-only mapping of one source, and a read-only combination of two sources. Each call wraps its
 * sources in a new object.
 */
package com.pelnoria.apeapp.core.observable2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ObservableMappingKt {
    /**
     * The inverse mapper must undo the forward mapper, so that a value written through the result
     * reads back the same.
     */
    public static final <I, O> MutableObservable<O> mapProperty(MutableObservable2<I> mutableObservable2, Function1<? super I, ? extends O> mapper, Function1<? super O, ? extends I> inverseMapper) {
        return new MappedObservable<>(mutableObservable2, mapper, inverseMapper);
    }

    /**
     * The combiner receives the current value of each source, first source first;
     * BooleanOperations passes its AND and OR operators here.
     */
    public static final <IA, IB, O> ReadOnlyObservable<O> combineValues(ObservableValue<? extends IA> observableValue, ObservableValue<? extends IB> observableValue2, Function2<? super IA, ? super IB, ? extends O> combiner) {
        return new CombinedObservable<>(observableValue, observableValue2, combiner);
    }

    public static final <I, O> ReadOnlyObservable<O> mapValue(ObservableValue<? extends I> observableValue, Function1<? super I, ? extends O> mapper) {
        return new ReadOnlyMappedObservable<>(observableValue, mapper);
    }
}
