/*
 * Read-only property reference bound to one GamePage that returns getCanDraw as a boxed Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

final class CanDrawProperty extends PropertyReference0Impl {
    CanDrawProperty(Object obj) {
        super(obj, GamePage.class, "canDraw", "getCanDraw()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).getCanDraw());
    }
}
