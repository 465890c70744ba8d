/*
 * Builds an action sheet of account commands for one chess account, titled with the account's
 * display name. The constructor adds the items in a fixed order: connect or disconnect, a
 * separator, properties and remove, another separator, and add another account. Each item is bound
 * to a small action object. Each action's invoke() calls invokeAction() and returns Unit.
 * invokeAction() calls into the sheet's account, or into the object that getChessAccount returns
 * for this dialog.
 */
package com.dorsatec.acidapechess.playersearch;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.ChessAccountManager;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.ActionSheet;
import app.ui.widget.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AccountMenuDialog extends ActionSheet {
    private final ChessAccount account;

    public AccountMenuDialog(App app, ChessAccount account) {
        super(app, account.getDisplayName());
        this.account = account;
        // The connection state is read once, while the sheet is built. The sheet shows Connect or
        // Disconnect, never both, and nothing in this class swaps the item if the state changes
        // while the sheet is open.
        if (account.isConnectedState()) {
            this.addItem(ActionIcons.INSTANCE.getDisconnect(),
                                    TextUtils2.unchanged("Disconnect"), new DisconnectAction());
        } else {
            this.addItem(ActionIcons.INSTANCE.getConnect(),
                                    TextUtils2.unchanged("Connect"), new ConnectAction());
        }
        this.addSeparator();
        ActionIcons icons = ActionIcons.INSTANCE;
        this.addItem(icons.getPropertiesIcon(),
                                TextUtils2.unchanged("Properties"), new PropertiesAction());
        this.addItem(icons.getRemoveIcon(),
                                TextUtils2.unchanged("Remove"), new RemoveAction());
        this.addSeparator();
        this.addItem(icons.getAdd(),
                                TextUtils2.unchanged("Add another account"),
                                new AddAccountAction());
    }

    public final ChessAccount getAccount() {
        return this.account;
    }

    /**
     * Wraps the account's disconnect() as a callback with no arguments; super(0) records that
     * arity, and the other actions below follow the same shape.
     */
    final class DisconnectAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public void invokeAction() {
            AccountMenuDialog.this.getAccount().disconnect();
        }

        public DisconnectAction() {
            super(0);
        }
    }

    /**
     * Calls connect() on the account the sheet was opened for, read through getAccount() of the
     * enclosing dialog.
     */
    final class ConnectAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public void invokeAction() {
            AccountMenuDialog.this.getAccount().connect();
        }

        public ConnectAction() {
            super(0);
        }
    }

    /**
     * Asks the sheet's account to show its own properties view.
     */
    final class PropertiesAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public void invokeAction() {
            AccountMenuDialog.this.getAccount().showAccountProperties();
        }

        public PropertiesAction() {
            super(0);
        }
    }

    final class RemoveAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public void invokeAction() {
            // Removal goes through the object that getChessAccount returns for this dialog, which
            // is passed the sheet's account. It is not a call on the account itself.
            AppAccessorsKt.getChessAccount(AccountMenuDialog.this)
                          .removeAccount(AccountMenuDialog.this.getAccount());
        }

        public RemoveAction() {
            super(0);
        }
    }

    final class AddAccountAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public void invokeAction() {
            // This action never reads the sheet's own account; it opens the add-account dialog on
            // the object that getChessAccount returns for this dialog.
            ChessAccountManager.showAddAccountDialogWithDefaults(AppAccessorsKt.getChessAccount(AccountMenuDialog.this), null, false, 3,
                    null);
        }

        public AddAccountAction() {
            super(0);
        }
    }
}
