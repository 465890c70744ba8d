/*
 * Writable property reference bound to one GamePage's current path, an int array. Writes go
 * through the static GamePage.assignCurrentPath.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class CurrentPathProperty extends MutablePropertyReference0Impl {
    CurrentPathProperty(Object obj) {
        super(obj, GamePage.class, "currentPath", "getCurrentPath()[I", 0);
    }

    @Override
    public Object get() {
        return ((GamePage) this.receiver).getCurrentPath();
    }

    @Override
    public void set(Object obj) {
        GamePage.assignCurrentPath((GamePage) this.receiver, (int[]) obj);
    }
}
