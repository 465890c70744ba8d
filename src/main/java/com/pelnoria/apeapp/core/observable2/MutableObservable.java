/*
 * Joins the writable observable contract with Kotlin's ReadWriteProperty, so implementations can
 * serve as property delegates.
 */
package com.pelnoria.apeapp.core.observable2;

import kotlin.properties.ReadWriteProperty;

public interface MutableObservable<T extends Object> extends MutableObservable2<T>, ReadWriteProperty<Object, T> {}
