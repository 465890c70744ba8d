/*
 * Read-only property reference bound to one GamePage that returns getCanResign as a boxed Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

final class CanResignProperty extends PropertyReference0Impl {
    CanResignProperty(Object obj) {
        super(obj, GamePage.class, "canResign", "getCanResign()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).getCanResign());
    }
}
