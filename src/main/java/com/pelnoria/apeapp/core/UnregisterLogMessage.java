package com.pelnoria.apeapp.core;

final class UnregisterLogMessage extends f.m0.d.s<String> implements f.m0.c.a<String> {
    final BaseComponent $context;

    UnregisterLogMessage(BaseComponent baseComponent) {
        super(0);
        this.$context = baseComponent;
    }

    /**
     * text is built only when invoke runs, not when the message is created
     */
    @Override
    public final String invoke() {
        return "unregistering app context " + this.$context;
    }
}
