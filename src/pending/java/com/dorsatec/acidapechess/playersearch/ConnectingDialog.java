package com.dorsatec.acidapechess.playersearch;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.dorsatec.acidapechess.ChessAccount;

import app.ui.widget.ProgressBar2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Progress dialog that starts connecting as soon as it is created, and closes on login or
 * disconnect.
 */
public final class ConnectingDialog extends ProgressBar2 implements Disposable2 {
    private final ChessAccount account;

    private final Function0<Unit> onConnected;

    public ConnectingDialog(final ChessAccount account,
                            final Function0<Unit> onConnected) {
        super(account.getApp(), false, true, 2, null);
        this.account = account;
        this.onConnected = onConnected;
        this.setMessage(String.format(TextUtils2.unchanged("Connecting to %s"), account.getDisplayName()));
        // Registers before connect() so the first connection state change is not missed.
        account.getEventBus().register2(this);
        account.connect();
    }

    @Override
    public void handleCancel() {
        // Cancelling also disconnects, which aborts the attempt in progress.
        this.account.disconnect();
        super.handleCancel();
    }

    @Subscribe
    public final void onEvent(final ChessAccount.StateChangedEvent event) {
        // onConnected runs only after login. A disconnect closes the dialog without the callback,
        // and any other state leaves it open.
        if (this.account.isLoggedIn()) {
            this.dismiss();
            this.onConnected.invoke();
        } else if (this.account.isDisconnected()) {
            this.dismiss();
        }
    }
}
