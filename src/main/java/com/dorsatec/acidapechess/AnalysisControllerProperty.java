/*
 * Writable Kotlin property reference bound to one GamePage's analysisController. get reads it
 * through getAnalysisController, and set writes it through the static
 * GamePage.assignAnalysisController helper, so the receiver is always passed explicitly.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class AnalysisControllerProperty extends MutablePropertyReference0Impl {
    AnalysisControllerProperty(Object obj) {
        super(obj, GamePage.class, "analysisController", "getAnalysisController()Lcom/dorsatec/acidapechess/AnalysisController;", 0);
    }

    @Override
    public Object get() {
        return ((GamePage) this.receiver).getAnalysisController();
    }

    @Override
    public void set(Object obj) {
        GamePage.assignAnalysisController((GamePage) this.receiver, (AnalysisController) obj);
    }
}
