package com.pelnoria.apeapp.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A factory for creating observable properties.
 * This object provides a convenient way to create state holders with specific callbacks.
 * The container argument only fixes the container type `C`.
 */
public final class ValueStates {
    /**
     * Creates an observable property holding a value of type `T`.
     *
     * @param <T> The type of the held value.
     * @param <C> The type of the container or owner of this property.
     * @param with The callback that is invoked when the value changes.
     *             It receives the container and the new value.
     * @return A new `ObservableProperty`.
     */
    public static final <T, C> ObservableProperty<C, T> pairState(C container, T initialValue, Function2<? super C, ? super T, Unit> with) {
        // Each call builds a new holder from initialValue and with alone; nothing of the container
        // is kept by the result, so the owner the callback receives is not taken from here.
        return new ObservableProperty<>(initialValue, with);
    }

    /**
     * Creates an observable property of type `Int`.
     *
     * @param <C> The type of the container or owner of this property.
     * @param with The callback that is invoked when the value of the integer property changes.
     *             It receives the container and the new `Int` value.
     * @return A new `ObservableInt`.
     */
    public static final <C> ObservableValue<C> intState(C container, int initialValue, Function2<? super C, ? super Integer, Unit> with) {
        return new ObservableValue<>(initialValue, with);
    }

    /**
     * Creates an observable property of type `Float`.
     *
     * @param <C> The type of the container or owner of this property.
     * @param with The callback that is invoked when the value of the float property changes.
     *             It receives the container and the new `Float` value.
     * @return A new `ObservableFloat`.
     */
    public static final <C> ObservableFloat<C> floatState(C container, float initialValue, Function2<? super C, ? super Float, Unit> with) {
        return new ObservableFloat<>(initialValue, with);
    }

    /**
     * Creates an observable property of type `Boolean`.
     *
     * @param <C> The type of the container or owner of this property.
     * @param with The callback that is invoked when the value of the boolean property changes.
     *             It receives the container and the new `Boolean` value.
     * @return A new `ObservableBooleanDelegate`.
     */
    public static final <C> ObservableBooleanDelegate<C> booleanState(C container, boolean initialValue, Function2<? super C, ? super Boolean, Unit> with) {
        return new ObservableBooleanDelegate<>(initialValue, with);
    }
}
