/*
 * Bound property reference whose get() calls isInhibitAnalysisCacheFiller() on the wrapped subpage
 * and boxes it, so AbstractSubpage's derived flow follows subclass overrides.
 */
package com.dorsatec.acidapechess.subpage.base;

import kotlin.jvm.internal.PropertyReference0Impl;

final /* synthetic */ class InhibitCacheFillerRef extends PropertyReference0Impl {
    @Override public Object get() {
        return Boolean.valueOf(((AbstractSubpage) this.receiver).isInhibitAnalysisCacheFiller());
    }

    InhibitCacheFillerRef(Object obj) {
        super(obj, AbstractSubpage.class, "inhibitAnalysisCacheFiller", "getInhibitAnalysisCacheFiller()Z", 0);
    }
}
