/*
 * Deferred trace message for unregister: it captures the component and builds the unregistering
 * text only when invoked.
 */
package com.pelnoria.apeapp.core;

final class UnregisterLogMessage extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    final BaseComponent $context;

    UnregisterLogMessage(BaseComponent baseComponent) {
        super(0);
        this.$context = baseComponent;
    }

    @Override
    public final String invoke() {
        return "unregistering app context " + this.$context;
    }
}
