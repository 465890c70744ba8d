/*
 * Bound property reference whose get() calls isExternalClockConnected() on the wrapped subpage,
 * boxing the result; it is the input to the derived flow built in AbstractSubpage.
 */
package com.dorsatec.acidapechess.subpage.base;

import kotlin.jvm.internal.PropertyReference0Impl;

final /* synthetic */ class ExternalClockConnectedRef extends PropertyReference0Impl {
    @Override public Object get() {
        return Boolean.valueOf(((AbstractSubpage) this.receiver).isExternalClockConnected());
    }

    ExternalClockConnectedRef(Object obj) {
        super(obj, AbstractSubpage.class, "externalClockConnected", "getExternalClockConnected()Z", 0);
    }
}
