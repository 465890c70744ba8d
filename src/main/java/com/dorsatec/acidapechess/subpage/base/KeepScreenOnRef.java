/*
 * Bound property reference that feeds AbstractSubpage's keep-screen-on flow by calling the
 * subpage's isKeepScreenOn() and boxing the result.
 */
package com.dorsatec.acidapechess.subpage.base;

import kotlin.jvm.internal.PropertyReference0Impl;

final /* synthetic */ class KeepScreenOnRef extends PropertyReference0Impl {
    @Override public Object get() {
        return Boolean.valueOf(((AbstractSubpage) this.receiver).isKeepScreenOn());
    }

    KeepScreenOnRef(Object obj) {
        super(obj, AbstractSubpage.class, "keepScreenOn", "getKeepScreenOn()Z", 0);
    }
}
