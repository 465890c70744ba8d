/*
 * Read-only property reference bound to one GamePage that returns getInhibitAnalysisCacheFiller as
 * a boxed Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

final class InhibitAnalysisCacheFillerProperty extends PropertyReference0Impl {
    InhibitAnalysisCacheFillerProperty(Object obj) {
        super(obj, GamePage.class, "inhibitAnalysisCacheFiller", "getInhibitAnalysisCacheFiller()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).getInhibitAnalysisCacheFiller());
    }
}
