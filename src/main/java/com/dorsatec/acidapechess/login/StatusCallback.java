/*
 * Binder for the status button of ProfileStatsPage. Each invocation pushes the model's destination
 * onto the NavigationHost, then calls refreshLoginButton, which resets the host to its root and
 * pushes the status icon.
 */
package com.dorsatec.acidapechess.login;

import app.ui.widget.NavigationHost;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StatusCallback extends Lambda implements Function1 {
    final NavigationHost navigator;
    final ProfileStatsPage page;

    public final void onAttach(Unit it) {
        navigator.pushScreenDelegate(page.getModel().getDestination());
        page.refreshLoginButton();
    }

    @Override
    public Object invoke(Object o) {
        onAttach((Unit) o);
        return Unit.INSTANCE;
    }

    StatusCallback(NavigationHost navigator, ProfileStatsPage page) {
        super(1);
        this.navigator = navigator;
        this.page = page;
    }
}
