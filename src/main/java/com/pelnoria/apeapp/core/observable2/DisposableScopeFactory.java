/*
 * Creates fresh DisposableScope instances; each call returns an independent scope with its own
 * close event.
 */
package com.pelnoria.apeapp.core.observable2;

public final class DisposableScopeFactory {

    public static final DisposableScope create() {
        return new DisposableScope();
    }
}
