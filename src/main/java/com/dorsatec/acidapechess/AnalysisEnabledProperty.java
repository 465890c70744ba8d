/*
 * Read-only Kotlin property reference bound to one GamePage that returns isAnalysisEnabled as a
 * boxed Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

final class AnalysisEnabledProperty extends PropertyReference0Impl {
    AnalysisEnabledProperty(Object obj) {
        super(obj, GamePage.class, "isAnalysisEnabled", "isAnalysisEnabled()Z", 0);
    }

    @Override
    public Object get() {
        return Boolean.valueOf(((GamePage) this.receiver).isAnalysisEnabled());
    }
}
