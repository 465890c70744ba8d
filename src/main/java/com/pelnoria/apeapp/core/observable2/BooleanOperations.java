/*
 * Builds derived boolean observables from other observables by handing shared operator singletons
 * to the mapping helpers. The results recompute from their sources. Only invert yields a writable
 * result, because negation can be undone.
 */
package com.pelnoria.apeapp.core.observable2;

import java.util.Collection;

public final class BooleanOperations {

    /**
     * The result reads true only while both sources hold true; each source value is unboxed, so a
     * null value throws on read.
     */
    public static final ReadOnlyObservable<Boolean> and(ObservableValue<Boolean> observableValue, ObservableValue<Boolean> observableValue2) {
        return ObservableMappingKt.combineValues(observableValue, observableValue2, AndOperator.INSTANCE);
    }

    public static final ReadOnlyObservable<Boolean> or(ObservableValue<Boolean> observableValue, ObservableValue<Boolean> observableValue2) {
        return ObservableMappingKt.combineValues(observableValue, observableValue2, OrOperator.INSTANCE);
    }

    /**
     * A null collection in the source throws when the predicate runs rather than counting as
     * empty.
     */
    public static final <T> ReadOnlyObservable<Boolean> isNonEmpty(ObservableValue<? extends Collection<? extends T>> observableValue) {
        return ObservableMappingKt.mapValue(observableValue, NonEmptyCollectionPredicate.INSTANCE);
    }

    public static final <T> ReadOnlyObservable<Boolean> isNotNull(ObservableValue<? extends T> observableValue) {
        return ObservableMappingKt.mapValue(observableValue, NotNullPredicate.INSTANCE);
    }

    /**
     * Negation is its own inverse, so writing true to the result writes false to the source, and
     * reading maps back the same way.
     */
    public static final MutableObservable<Boolean> invert(MutableObservable2<Boolean> mutableObservable2) {
        return ObservableMappingKt.mapProperty(mutableObservable2, NegateOperator.INSTANCE, InverseOperator.INSTANCE);
    }
}
