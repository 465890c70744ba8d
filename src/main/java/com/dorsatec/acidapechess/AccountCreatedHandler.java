/*
 * Confirm callback for the add-account dialog. When invoked it builds a ChessAccount with a fresh
 * random UUID as its id and the dialog's current settings, then passes it to the manager's
 * addAccount, which registers, sorts, saves and announces it.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.playersearch.AccountSettingsDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.ui.widget.ConfirmDialog;

import java.util.UUID;

final class AccountCreatedHandler extends Lambda implements Function1 {
    final AccountSettingsDialog dialog;
    final ChessAccountManager manager;

    public final void onConfirm(ConfirmDialog confirmDialog) {
        String id = UUID.randomUUID().toString();
        ChessAccount chessAccount = new ChessAccount(this.dialog.getApp(), id, this.dialog.getSettings());
        this.manager.addAccount(chessAccount);
    }

    AccountCreatedHandler(AccountSettingsDialog accountSettingsDialog, ChessAccountManager chessAccountManager) {
        super(1);
        this.dialog = accountSettingsDialog;
        this.manager = chessAccountManager;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to ConfirmDialog, so any other type throws ClassCastException; Unit
        // is returned because the callback has no result.
        onConfirm((ConfirmDialog) obj);
        return Unit.INSTANCE;
    }
}
