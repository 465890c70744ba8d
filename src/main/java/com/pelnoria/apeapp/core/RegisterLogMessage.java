package com.pelnoria.apeapp.core;

final class RegisterLogMessage extends f.m0.d.s<String> implements f.m0.c.a<String> {
    final BaseComponent $context;

    RegisterLogMessage(BaseComponent baseComponent) {
        super(0);
        this.$context = baseComponent;
    }

    /**
     * text is built only when invoke runs, not when the message is created
     */
    @Override
    public final String invoke() {
        return "registering app context " + this.$context;
    }
}
