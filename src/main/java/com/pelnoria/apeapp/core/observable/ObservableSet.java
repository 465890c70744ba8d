/*
 * Joins a mutable Set with an observable value whose held value is that set.
 */
package com.pelnoria.apeapp.core.observable;

import com.pelnoria.apeapp.core.observable2.ObservableValue;

import java.util.Set;

import kotlin.jvm.internal.markers.KMutableSet;

public interface ObservableSet<T> extends Set<T>, KMutableSet, ObservableValue<Set<? extends T>> {
}
