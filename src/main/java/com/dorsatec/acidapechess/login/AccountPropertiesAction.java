/*
 * Click handler of arity one that, when invoked with the clicked widget, opens the properties of
 * the ChessAccount captured at construction; it ignores the widget argument and returns Unit.
 */
package com.dorsatec.acidapechess.login;

import com.dorsatec.acidapechess.ChessAccount;

import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AccountPropertiesAction extends Lambda implements Function1 {
    final ChessAccount account;

    public final void openAccount(Widget2 it) {
        account.showAccountProperties();
    }

    @Override
    public Object invoke(Object o) {
        openAccount((Widget2) o);
        return Unit.INSTANCE;
    }

    AccountPropertiesAction(ChessAccount account) {
        super(1);
        this.account = account;
    }
}
