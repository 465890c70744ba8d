/*
 * Holds a model of type T that can be read, replaced and observed.
 */
package com.pelnoria.apeapp.core;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

public interface ModelView<T> {
    T getModel();

    MutableObservable<T> getObservable();

    void setModel(T model);
}
