/*
 * Process-wide slot for the current AppShellContext. getContextOrNull reads it as it is, while
 * requireContext throws IllegalStateException when nothing, or null, has been set.
 */
package com.pelnoria.apeapp.core;

public final class AppShellContextHolder {
    private static AppShellContext context;

    public static final AppShellContext getContextOrNull() {
        return context;
    }

    public static final void setContext(AppShellContext newContext) {
        context = newContext;
    }

    public static final AppShellContext requireContext() {
        AppShellContext contextOrNull = getContextOrNull();
        if (contextOrNull == null) {
            throw new IllegalStateException("thisAppShellContextOrNull is not set");
        }
        return contextOrNull;
    }
}
