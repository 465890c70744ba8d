/*
 * Observable that can only be read, adding nothing to ObservableValue beyond the narrower meaning.
 */
package com.pelnoria.apeapp.core.observable2;

public interface ReadOnlyObservable<T extends Object> extends ObservableValue<T> {}
