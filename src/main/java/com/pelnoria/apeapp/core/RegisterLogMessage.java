/*
 * Deferred trace message for register: it captures the component and builds the registering text
 * only when invoked.
 */
package com.pelnoria.apeapp.core;

final class RegisterLogMessage extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    final BaseComponent $context;

    RegisterLogMessage(BaseComponent baseComponent) {
        super(0);
        this.$context = baseComponent;
    }

    @Override
    public final String invoke() {
        return "registering app context " + this.$context;
    }
}
