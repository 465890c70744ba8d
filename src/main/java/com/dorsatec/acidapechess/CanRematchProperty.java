/*
 * Read-only property reference bound to one GamePage that returns getCanRematch as a boxed
 * Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

final class CanRematchProperty extends PropertyReference0Impl {
    CanRematchProperty(Object obj) {
        super(obj, GamePage.class, "canRematch", "getCanRematch()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).getCanRematch());
    }
}
