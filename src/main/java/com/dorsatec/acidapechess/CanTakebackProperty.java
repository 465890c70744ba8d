/*
 * Read-only property reference bound to one GamePage that returns getCanTakeback as a boxed
 * Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

final class CanTakebackProperty extends PropertyReference0Impl {
    CanTakebackProperty(Object obj) {
        super(obj, GamePage.class, "canTakeback", "getCanTakeback()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).getCanTakeback());
    }
}
